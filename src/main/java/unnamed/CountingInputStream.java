package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it. Blocks follow one another on one stream and Block.readBlock
 * reads each through an InflaterInputStream, which would buffer past the block's end: so this
 * hands out one byte per read, and the inflater never takes more than its own stream.
 */
class CountingInputStream extends FilterInputStream
{
	public int count = 0;

	CountingInputStream(InputStream in)
	{
		super(in);
	}

	public int read() throws IOException
	{
		int b = in.read();
		if (b != -1)
			count++;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		if (len == 0)
			return 0;
		int c = read();
		if (c == -1)
			return -1;
		b[off] = (byte) c;
		return 1;
	}
}
