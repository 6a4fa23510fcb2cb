package unnamed;

import java.io.IOException;

/**
 * Exception while receiving/transmitting data over the network
 */
public class TransportException extends IOException
{

	/** 
	 * Creates a Transport exception object
	 * @param message Message describing the exception
	 */
	public TransportException(String message)
	{
		// Being an IOException, it is caught by any handler for I/O failures.
		super(message);
	}
}
