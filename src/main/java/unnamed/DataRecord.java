package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A record as it goes on the wire: the name as a length-prefixed string (DataOutput.writeUTF), then
 * the value's length as a 4-byte int and the value's bytes.
 */
public class DataRecord implements Record
{
	private String name;

	private byte[] value;

	/**
	 * The value is stored as its UTF-8 bytes.
	 */
	public DataRecord(String name, String value)
	{
		this(name, value.getBytes(StandardCharsets.UTF_8));
	}

	public DataRecord(String name, byte[] value)
	{
		this.name = name;
		this.value = value;
	}

	public final String getName()
	{
		return name;
	}

	public final byte[] getValue()
	{
		return value;
	}

	public final void setBytes(byte[] value)
	{
		this.value = value;
	}

	/**
	 * The record as it goes on the wire.
	 */
	public final byte[] getBytes()
	{
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			out.writeUTF(name);
			out.writeInt(value.length);
			out.write(value);
			return buf.toByteArray();
		}
		catch (IOException e)
		{
			// A ByteArrayOutputStream does not fail.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Bytes the record takes on the wire.
	 */
	public final int getSize()
	{
		return getBytes().length;
	}

	/**
	 * Reads one record and no byte more. A stream that ends before the record does throws
	 * TransportException.
	 */
	public static final DataRecord read(InputStream stream) throws IOException
	{
		DataInputStream in = new DataInputStream(stream);
		try
		{
			String name = in.readUTF();
			byte[] value = new byte[in.readInt()];
			in.readFully(value);
			return new DataRecord(name, value);
		}
		catch (EOFException e)
		{
			throw new TransportException("Record cut short by the end of the stream");
		}
	}
}
