package unnamed;

/**
 * Thrown when a block is malformed
 */
public class PathConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public PathConfigException()
	{
		// Takes its detail text from the message catalog entry PATH_CONFIG.
		this(ProtocolException.getMessages().getText(MessageCatalog.PATH_CONFIG));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public PathConfigException(String msg)
	{
		super(msg);
	}

}
