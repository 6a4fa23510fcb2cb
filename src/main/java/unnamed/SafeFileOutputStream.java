package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that may be closed more than once: saveToFile closes it through its writer
 * and again in its finally. Only the first close reaches the wrapped stream.
 */
public class SafeFileOutputStream extends FilterOutputStream {
	private boolean closed;

	public SafeFileOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * Passes whole arrays on, where FilterOutputStream would write byte by byte.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		super.close();
	}
}
