/*
 * Passes every write on to the wrapped stream and adds the bytes to count only after that write
 * returns, so a write that throws adds nothing.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Counts the bytes written through it. */
class CountingOutputStream extends FilterOutputStream
{
	public int count = 0;

	CountingOutputStream(OutputStream out)
	{
		super(out);
	}

	public void write(int b) throws IOException
	{
		out.write(b);
		count++;
	}

	/**
	 * The array goes to the wrapped stream in one call rather than byte by byte through
	 * write(int), and len is added once.
	 */
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		count += len;
	}
}
