package unnamed;

/**
 * Thrown when a block is of an unknown type
 */
public class PortConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public PortConfigException()
	{
		// Takes its detail text from the message catalog entry PORT_CONFIG.
		this(ProtocolException.getMessages().getText(MessageCatalog.PORT_CONFIG));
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
