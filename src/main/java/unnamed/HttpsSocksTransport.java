/*
 * Opens each HTTPS socket through the SOCKS proxy, using the settings held by the HttpTransport
 * base.
 */
package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTPS through a SOCKS proxy.
 */
public class HttpsSocksTransport extends HttpsTransport
{
	public HttpsSocksTransport(String socksHost, String socksPort)
	{
		// The user name and password are passed as empty strings: this constructor takes no proxy
		// credentials.
		super(socksHost, socksPort, "", "");
	}

	protected final Socket openSocket(String host, String port, String method) throws IOException
	{
		try
		{
			return SSLSocket.getInstance().getSSLSocketThruSocks(host, Integer.parseInt(port), proxyHost,
				Integer.parseInt(proxyPort), proxyUser, proxyPassword);
		}
		catch (ReflectiveOperationException e)
		{
			// Only the message of a reflection failure is kept. A non-numeric port still throws
			// NumberFormatException.
			throw new ProtocolException(e.getMessage());
		}
	}
}
