package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The reply of an HTTP request: reads from the socket's input, and closing it closes the socket.
 */
public class HttpResponseStream extends FilterInputStream
{
	private Socket socket;

	public HttpResponseStream(Socket socket, InputStream in, OutputStream out)
	{
		super(in);
		this.socket = socket;
	}

	public void close() throws IOException
	{
		try
		{
			super.close();
		}
		finally
		{
			socket.close();
		}
	}
}
