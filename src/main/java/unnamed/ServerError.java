package unnamed;

/** A failure of the sender's server side, handed to SenderCallback.logError. */
public class ServerError extends Exception
{
	public ServerError(String message)
	{
		super(message);
	}
}
