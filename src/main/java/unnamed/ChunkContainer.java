package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * 
 * Contains a list of data records
 * The first record should be header type and the last record
 * should be footer type.
 */
public class ChunkContainer
{
	/**
	 * The header record is named "B" and the footer "E", the names isValid checks for. Both are
	 * encoded once and shared by every container.
	 */
	final private static DataRecord headerRecord	= new DataRecord("B", "Y");

	final private static byte[] headerBytes		= headerRecord.getBytes();

	final private static DataRecord footerRecord	= new DataRecord("E", "Y");

	final private static byte[] footerBytes		= footerRecord.getBytes();

	/**
	 * Holds only the body records. toBytes wraps them in the header and footer, so callers never
	 * add those themselves.
	 */
	private LinkedList records;

	/**
	 * Constructor
	 */
	public ChunkContainer()
	{
		records = new LinkedList();
	}

	/**
	 * Append a String data record to the container
	 * @param name - Name of the data chunk
	 * @param value - value of the data chunk
	 */
	public final void addStringRecord(String name, String value)
	{
		addRecord(new DataRecord(name, value));
	}

	/**
	 * Append a Record object to the container
	 * @param record
	 */
	public final void addRecord(Record record)
	{
		records.add(record);
	}

	/**
	 * Append a record with byte[] value to the container
	 * @param name - Name of the data chunk
	 * @param value - value of the data chunk
	 */
	public final void addBytesRecord(String name, byte[] value)
	{
		addRecord(new DataRecord(name, value));
	}

	/**
	 * Get the value of a named record
	 * @param name - Record name
	 * @return record value
	 */
	public final byte[] getRecordBytes(String name)
	{
		// Returns the value of the first record with the given name, or null if none matches.
		// Later records with the same name are never reached.
		Iterator iter = records.iterator();

		Record rec;
		while (iter.hasNext())
		{
			rec = (DataRecord) iter.next();

			if ((rec != null) && (rec.getName().equals(name)))
			{
				return rec.getValue();
			}
		}

		return null;
	}

	/**
	 * Get data from a named record as a String
	 * @param name - Record name
	 * @return record value
	 */
	public final String getRecordString(String name)
	{
		try
		{
			byte[] chunk = getRecordBytes(name);
			if (chunk == null)
			{
				return null;
			}
			// Bytes are decoded as UTF-8, matching the encoding putString uses.
			return new String(chunk, "UTF8");
		}
		catch (UnsupportedEncodingException ue)
		{
			return "Encoding Exception";
		}
	}

	/**
	 * Helper Method to Add a String as UTF8 encoded bytes
	 * @param name - name of the data record
	 * @param value - value in String format
	 */
	public final void putString(String name, String value)
	{
		try
		{
			putBytes(name, value.getBytes("UTF8"));
		}
		catch (UnsupportedEncodingException ue)
		{
			; // swallow this. This should never occurs.
		}
	}

	/**
	 * Helper method to add a byte[] data to the container
	 * @param name - name of the data record
	 * @param value of the data record
	 */
	public final void putBytes(String name, byte[] value)
	{
		int i = 0;
		DataRecord chunk;

		// The first record with this name gets the new value in place and keeps its position. Only
		// an unknown name appends a new record.
		for (i = 0; i < records.size(); i++)
		{
			chunk = (DataRecord) records.get(i);
			if (chunk.getName().equals(name))
			{
				chunk.setBytes(value);
				return; // update the value and return
			}
		}

		// Create a new data record and add to the container
		addRecord(new DataRecord(name, value));
	}

	/**
	 * Return the byte representation of this container
	 * @return byte[] the byte representation of this container
	 */
	public final byte[] toBytes()
	{
		// Null records and records without bytes are skipped. Sizes are summed first so one array
		// is allocated: parts of 5, 12 and 5 bytes give 22 bytes, copied at offsets 0, 5 and 17.
		Vector buffer = new Vector(256);
		int size = 0;

		size += headerBytes.length;
		buffer.addElement(headerBytes);

		Iterator iter = records.iterator();
		while (iter.hasNext())
		{
			DataRecord chunk = (DataRecord) iter.next();
			if (chunk == null)
			{
				continue;
			}

			byte[] chunkBytes = chunk.getBytes();
			if (chunkBytes == null)
			{
				continue;
			}
			size += chunkBytes.length;
			buffer.addElement(chunkBytes);
		}

		size += footerBytes.length;
		buffer.addElement(footerBytes);

		// Create a byte array to hold all the bytes
		byte[] destination = new byte[size];

		int destPos = 0;
		for (int i = 0; i < buffer.size(); i++)
		{
			byte[] src = (byte[]) buffer.elementAt(i);
			System.arraycopy(src, 0, destination, destPos, src.length);
			destPos += src.length;
		}
		// Be nice to GC
		buffer.clear();

		return destination;
	}

	/**
	 * read chunk from an InputStream
	 * @param stream - InputStream
	 * @param streamLen - number of bytes to read
	 */
	public final void readRecords(InputStream stream, int streamLen)
		throws IOException
	{

		DataRecord chunk;
		int bytesRead = 0;

		// Any records held before are discarded. Reading stops once the summed record sizes reach
		// or pass streamLen.
		records = new LinkedList();
		while (bytesRead < streamLen)
		{
			chunk = DataRecord.read(stream);

			if (chunk == null)
			{
				return;
			}

			bytesRead += chunk.getSize();

			addRecord(chunk);
		}
	}

	/**
	 * Check to see whether this container has all the proper records
	 * (header and footer)
	 * @return boolean if all the records are in place
	 */
	public final boolean isValid()
	{
		// Throws NoSuchElementException when the container holds no records.
		DataRecord firstChunk = (DataRecord) records.getFirst();
		DataRecord lastChunk = (DataRecord) records.getLast();

		return firstChunk.getName().equals("B") && lastChunk.getName().equals("E");
	}

}
