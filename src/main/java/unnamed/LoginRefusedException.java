package unnamed;

/**
 * Thrown when a login is refused
 */
public class LoginRefusedException extends ProtocolException
{

	/**
	 * Constructor
	 */
	public LoginRefusedException()
	{
		// Takes its detail text from the message catalog entry LOGIN_REFUSED.
		this(ProtocolException.getMessages().getText(MessageCatalog.LOGIN_REFUSED));
	}

	/**
	 * Constructor
	 * @param msg - detail description
	 */
	public LoginRefusedException(String msg)
	{
		super(msg);
	}

}
