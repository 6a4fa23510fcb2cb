package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * LoginRequest
 *
 */
public abstract class LoginRequest extends ChunkContainer
{

	private static String localAddress = "";

	private AppConfig config;

	static
	{
		try
		{
			// Resolved once when the class loads and shared by all requests. "UNKNOWN" is used
			// when the local host cannot be resolved.
			localAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException uhe)
		{
			localAddress = "UNKNOWN";
		}

	}

	/**
	 * abstracted buildUrl. This is client request specific
	 * @return String the url for this specific request
	 */
	public abstract String buildUrl();

	/**
	 * Constructor
	 * @param user - user name
	 * @param password - plain text password
	 */
	public LoginRequest(String user, String password, AppConfig config)
	{
		this(user, password, 0, config);
	}

	/**
	 * Constructor
	 * @param user - user name
	 * @param password - plain text password
	 */
	public LoginRequest(String user, String password, int index, AppConfig config)
	{
		this.config = config;
		// Body records go in the order LOGIN_NAME, PASSWORD, SEQ. toBytes adds the header and
		// footer around them.
		addStringRecord("LOGIN_NAME", user);
		addStringRecord("PASSWORD", password);
		addStringRecord("SEQ", Integer.toString(index));
	}

	/** 
	 * Performs a request to the server.
	 * @return an InputStream
	 */
	public final InputStream openStream() throws IOException
	{

		// Location of the server
		String serverAddress = null;

		// HttpTransport instance
		HttpTransport conn = null;

		// Get the given configuration
		ProfileConfig pConfig = config.getProfileConfig();

		// The default port is 443 for https and 80 otherwise. Transport precedence is proxy host,
		// then SOCKS host, then the protocol's own proxy host, else a direct connection.
		String port;

		// Init the HttpTransport instance
		if ("https".equals(pConfig.getProtocol()))
		{
			port = "443";
			if (pConfig.getProxyHost() != null)
			{
				String proxyHost = pConfig.getProxyHost();
				String proxyPort = pConfig.getProxyPort();
				String user = pConfig.getProxyUser();
				String password = pConfig.getProxyPassword();
				conn = new HttpsProxyTransport(proxyHost, proxyPort, user, password);
			}
			else if (pConfig.getSocksHost() != null)
			{
				String socksHost = pConfig.getSocksHost();
				String socksPort = pConfig.getSocksPort();
				conn = new HttpsSocksTransport(socksHost, socksPort);
			}
			else if (pConfig.getHttpsProxyHost() != null)
			{
				String httpsProxyHost = pConfig.getHttpsProxyHost();
				String httpsProxyPort = pConfig.getHttpsProxyPort();
				String httpsUser = pConfig.getProxyUser();
				String httpsPassword = pConfig.getProxyPassword();
				conn = new HttpsProxyTransport(httpsProxyHost, httpsProxyPort, httpsUser, httpsPassword);
			}
			else
			{
				conn = new HttpsTransport();
			}
		}
		else
		{
			port = "80";
			if (pConfig.getProxyHost() != null)
			{
				String proxyHost = pConfig.getProxyHost();
				String proxyPort = pConfig.getProxyPort();
				String user = pConfig.getProxyUser();
				String password = pConfig.getProxyPassword();
				conn = new HttpProxyTransport(proxyHost, proxyPort, user, password);
			}
			else if (pConfig.getSocksHost() != null)
			{
				String socksHost = pConfig.getSocksHost();
				String socksPort = pConfig.getSocksPort();
				conn = new HttpSocksTransport(socksHost, socksPort);
			}
			else if (pConfig.getHttpProxyHost() != null)
			{
				String httpProxyHost = pConfig.getHttpProxyHost();
				String httpProxyPort = pConfig.getHttpProxyPort();
				String user = pConfig.getProxyUser();
				String password = pConfig.getProxyPassword();
				conn = new HttpProxyTransport(httpProxyHost, httpProxyPort, user, password);
			}
			else
			{
				conn = new HttpTransport();
			}
		}

		// Server Address/URL.
		serverAddress = pConfig.getServerAddress();

		// URL required for posting
		String url = buildUrl();

		// Is a port mentioned in the serverAddress.
		int colon = serverAddress.indexOf(":");

		// Only the first colon splits. "name:8080" gives host "name" and port "8080", which
		// overrides the default port.
		if (colon != -1)
		{
			port = serverAddress.substring(colon + 1);
			serverAddress = serverAddress.substring(0, colon);
		}

		// Initialization complete. Now, request the server,
		return conn.postRequest(serverAddress, port, url, serialize());

	}

	/**
	 * Convert the login request object to bytes stream to be sent
	 * over the network
	 *
	 */
	private final byte[] serialize()
	{
		return toBytes();
	}

	/**
	 * Returns the host address of the local machine
	 */
	protected final String getLocalAddress()
	{
		return localAddress;
	}

}
