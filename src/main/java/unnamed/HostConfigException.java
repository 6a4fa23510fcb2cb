package unnamed;

/**
 * Thrown when the host configuration is null
 */
public class HostConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public HostConfigException()
	{
		// Takes its detail text from the message catalog entry HOST_CONFIG.
		this(ProtocolException.getMessages().getMessage(MessageCatalog.HOST_CONFIG));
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
