package unnamed;

/**
 * The connect header that opens a link (Block.readAuthResponse): mode 0 carries no credentials,
 * mode 1 carries the user name and password.
 */
final class ConnectHeader
{
	private final byte connectMode;
	private final String userName;
	private final String password;

	ConnectHeader(byte connectMode)
	{
		this(connectMode, null, null);
	}

	ConnectHeader(byte connectMode, String userName, String password)
	{
		this.connectMode = connectMode;
		this.userName = userName;
		this.password = password;
	}

	final byte getConnectMode()
	{
		return connectMode;
	}

	final String getUserName()
	{
		return userName;
	}

	final String getPassword()
	{
		return password;
	}
}
