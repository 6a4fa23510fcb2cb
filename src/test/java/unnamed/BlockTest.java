/*
 * Round-trips data through Block's stream format. One test writes every block type, compressed and
 * not, onto one stream and reads each one back. The other writes login credentials and reads them
 * back from a stream that gives one byte per read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BlockTest
{
	/** Each type, compressed then not, back to back on one stream: each reads back alone. */
	@Test
	public void everyTypeBackToBack() throws Exception
	{
		// Twelve blocks: i % 6 picks the type, so each of the six types appears twice, and only
		// the first six are written with compression on.
		Block[] written = new Block[12];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < 12; i++)
		{
			byte f = 0;
			written[i] = new Block[] { new ControlBlock(i, 100 + i, f), new SingleVersionRecord(i, 100 + i, f),
				new RecordBlock(i, 100 + i, f), new ErrorMessage(i, 100 + i, f), new EndBlock(i, 100 + i, f),
				new DataBlock(i, 100 + i, f) }[i % 6];
			// The value repeats a six-character text 100 times (600 characters), so compression
			// has much to shrink; this is what makes the size check below hold.
			written[i].putString("K", ("value" + i % 6).repeat(100));
			written[i].writeBlock(out, i < 6);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		for (int i = 0; i < 12; i++)
		{
			Block read = Block.readBlock(in, (byte) 0, i < 6);
			assertEquals(written[i].getClass(), read.getClass());
			assertEquals(i, read.getSequence());
			assertEquals(100 + i, read.getSize());
			assertEquals(written[i].getRecordString("K"), read.getRecordString("K"));
			assertEquals(written[i].getWireSize(), read.getWireSize());
		}
		// A -1 here shows that the reads took exactly the written bytes, with none left over or
		// missing between blocks.
		assertEquals(-1, in.read());
		// Blocks 0 and 6 are both ControlBlocks with the same value, so the gap in their sizes
		// comes from compression alone.
		assertTrue(written[0].getWireSize() * 4 < written[6].getWireSize());
	}

	/** A name longer in bytes than in characters, read back from a stream that gives one byte a read. */
	@Test
	public void authenticationReadsBackWhole() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Block.writeAuthentication(out, "dém", "demo123", false);
		ConnectHeader header = Block.readAuthResponse(new ByteArrayInputStream(out.toByteArray())
		{
			public synchronized int read(byte[] b, int off, int len)
			{
				// Capping every read at one byte makes the reader loop until it has the whole name
				// and password, rather than counting on a single read.
				return super.read(b, off, Math.min(len, 1));
			}
		}, false);
		assertEquals(new String("dém".getBytes()), header.getUserName());
		assertEquals("demo123", header.getPassword());
	}
}
