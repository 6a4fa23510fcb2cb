package unnamed;

/**
 * Thrown when the port configuration is null
 */
public class PortConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public PortConfigException()
	{
		// Takes its detail text from the message catalog entry PORT_CONFIG.
		this(ProtocolException.getMessages().getMessage(MessageCatalog.PORT_CONFIG));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public PortConfigException(String msg)
	{
		super(msg);
	}

}
