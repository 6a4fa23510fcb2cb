package unnamed;

/**
 * Thrown when no server settings are given
 */
public class ServerConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public ServerConfigException()
	{
		// Takes its detail text from the message catalog entry SERVER_CONFIG.
		this(ProtocolException.getMessages().getText(MessageCatalog.SERVER_CONFIG));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public ServerConfigException(String msg)
	{
		super(msg);
	}

}
