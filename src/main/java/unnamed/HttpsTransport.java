package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTPS straight to the server. The HTTPS transports through proxies extend it and open their
 * sockets their own way.
 */
public class HttpsTransport extends HttpTransport
{
	public HttpsTransport()
	{
		super();
	}

	public HttpsTransport(String proxyHost, String proxyPort, String user, String password)
	{
		super(proxyHost, proxyPort, user, password);
	}

	protected Socket openSocket(String host, String port, String method) throws IOException
	{
		try
		{
			return SSLSocket.getInstance().getSSLSocket(host, Integer.parseInt(port));
		}
		catch (ReflectiveOperationException e)
		{
			throw new ProtocolException(e.getMessage());
		}
	}

	protected String getProtocolPrefix()
	{
		return "https://";
	}
}
