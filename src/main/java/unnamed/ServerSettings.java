package unnamed;

import java.util.Properties;

/**
 * Settings of one end of the block link, built by the library's caller from Properties (for
 * example a loaded .properties file). Each getter reads the key of its own name without the
 * get/is prefix ("socketTimeout", "connectMode", "sslEnabled", ...); an unset key gives the
 * default named beside it.
 */
public class ServerSettings
{
	private final Properties properties;

	public ServerSettings(Properties properties)
	{
		this.properties = properties;
	}

	private final String text(String key)
	{
		return properties.getProperty(key);
	}

	private final long number(String key, long unset)
	{
		String value = text(key);
		return value == null ? unset : Long.parseLong(value.trim());
	}

	private final boolean flag(String key)
	{
		return Boolean.parseBoolean(text(key));
	}

	/** ms of silence before a connection gives up (60000) */
	public final long getSocketTimeout()
	{
		return number("socketTimeout", 60000);
	}

	/** blocks preloaded ahead of the writer (16) */
	public final int getQueueCapacity()
	{
		return (int) number("queueCapacity", 16);
	}

	/** deflate level 1 instead of 0 for the handshake and the receiver's blocks (false) */
	public final boolean isChecksumEnabled()
	{
		return flag("checksumEnabled");
	}

	/** deflate level 1 instead of 0 for the sender's blocks (false) */
	public final boolean getCompressionEnabled()
	{
		return flag("compressionEnabled");
	}

	/** The accepting end takes exactly its own userName and password. */
	public final boolean isValidLogin(String user, String password)
	{
		return user.equals(getUserName()) && password.equals(getPassword());
	}

	/** 0: credentials in a request block, answered; 1: credentials in the header (0) */
	public final byte getConnectMode()
	{
		return (byte) number("connectMode", 0);
	}

	public final String getUserName()
	{
		return text("userName");
	}

	public final String getPassword()
	{
		return text("password");
	}

	/** the peer the connecting end dials */
	public final String getHost()
	{
		return text("host");
	}

	/** the peer's port, or the port to listen on (0: any free port) */
	public final int getPort()
	{
		return (int) number("port", 0);
	}

	public final String getProxyHost()
	{
		return text("proxyHost");
	}

	public final int getProxyPort()
	{
		return (int) number("proxyPort", 0);
	}

	/** "HTTP" or "SOCK"; anything else connects directly */
	public final String getProxyType()
	{
		return text("proxyType");
	}

	public final String getProxyUsername()
	{
		return text("proxyUsername");
	}

	public final String getProxyPassword()
	{
		return text("proxyPassword");
	}

	/** the connecting end speaks TLS (false) */
	public final boolean isSslEnabled()
	{
		return flag("sslEnabled");
	}

	/** input buffer of the connecting end (32768) */
	public final int getBufferSize()
	{
		return (int) number("bufferSize", 32768);
	}

	/** the listening end speaks TLS (false) */
	public final boolean isSecure()
	{
		return flag("secure");
	}

	/** address to listen on; unset: all */
	public final String getBindAddress()
	{
		return text("bindAddress");
	}

	public final int getBacklog()
	{
		return (int) number("backlog", 50);
	}

	/** the sender connects out instead of listening (false) */
	public final boolean isActiveMode()
	{
		return flag("activeMode");
	}

	/** flag byte of the sender's EndBlock (0) */
	public final byte getEndBlockKey()
	{
		return (byte) number("endBlockKey", 0);
	}

	/** traffic limit in byte/s, one for every direction: -1 none, 0 stops the sender (-1) */
	public final long getTrafficLimit(byte direction)
	{
		return number("trafficLimit", -1);
	}
}
