package unnamed;

/**
 * Thrown when the path configuration is null
 */
public class PathConfigException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public PathConfigException()
	{
		// Takes its detail text from the message catalog entry PATH_CONFIG.
		this(ProtocolException.getMessages().getMessage(MessageCatalog.PATH_CONFIG));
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
