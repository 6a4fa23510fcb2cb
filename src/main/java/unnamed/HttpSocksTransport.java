/*
 * Supplies the socket for each HTTP request, opened to the target through the SOCKS proxy.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTP through a SOCKS proxy.
 */
public class HttpSocksTransport extends HttpTransport
{
	public HttpSocksTransport(String socksHost, String socksPort)
	{
		super(socksHost, socksPort);
	}

	protected final Socket openSocket(String host, String port, String method) throws IOException
	{
		// Both ports are parsed from strings, so a non-numeric port throws NumberFormatException.
		// The method argument is not used.
		return IXProtocol.getSocketThruSocks(host, Integer.parseInt(port), proxyHost,
			Integer.parseInt(proxyPort), proxyUser, proxyPassword);
	}
}
