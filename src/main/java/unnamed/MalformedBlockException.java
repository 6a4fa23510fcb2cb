package unnamed;

/**
 * Thrown when a block is malformed
 */
public class MalformedBlockException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public MalformedBlockException()
	{
		// Takes its detail text from the message catalog entry MALFORMED_BLOCK.
		this(ProtocolException.getMessages().getText(MessageCatalog.MALFORMED_BLOCK));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public MalformedBlockException(String msg)
	{
		super(msg);
	}

}
