package unnamed;

/**
 * Thrown when the server configuration is null
 */
public class ServerConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public ServerConfigException()
	{
		// Takes its detail text from the message catalog entry SERVER_CONFIG.
		this(ProtocolException.getMessages().getMessage(MessageCatalog.SERVER_CONFIG));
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
