package unnamed;

/**
 * Thrown when a block is of an unknown type
 */
public class UnknownBlockTypeException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public UnknownBlockTypeException()
	{
		// Takes its detail text from the message catalog entry UNKNOWN_BLOCK_TYPE.
		this(ProtocolException.getMessages().getText(MessageCatalog.UNKNOWN_BLOCK_TYPE));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public UnknownBlockTypeException(String msg)
	{
		super(msg);
	}

}
