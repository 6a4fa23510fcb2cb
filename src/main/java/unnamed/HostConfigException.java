package unnamed;

/**
 * Thrown when a login is refused
 */
public class HostConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public HostConfigException()
	{
		// Takes its detail text from the message catalog entry HOST_CONFIG.
		this(ProtocolException.getMessages().getText(MessageCatalog.HOST_CONFIG));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public HostConfigException(String msg)
	{
		super(msg);
	}

}
