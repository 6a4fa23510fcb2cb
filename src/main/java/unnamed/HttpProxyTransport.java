package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTP through an HTTP proxy: the request goes through a CONNECT tunnel, which carries the proxy
 * user's credentials when one is set.
 */
public class HttpProxyTransport extends HttpTransport
{
	public HttpProxyTransport(String proxyHost, String proxyPort, String user, String password)
	{
		super(proxyHost, proxyPort, user, password);
	}

	protected final Socket openSocket(String host, String port, String method) throws IOException
	{
		return IXProtocol.getSocketThruProxy(host, Integer.parseInt(port), proxyHost,
			Integer.parseInt(proxyPort), proxyUser, proxyPassword);
	}
}
