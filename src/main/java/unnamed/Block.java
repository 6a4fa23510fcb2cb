/*
 * Base for the framed blocks exchanged on a connection, plus static helpers for the login
 * exchange. writeBlock sends a 17-byte big-endian header followed by the body from toBytes: type
 * from getVersion, flags, sequence, size and body length. All of it goes through one zlib stream
 * that is finished per block. readBlock reverses this, picks the subclass from the type byte, lets
 * it parse its records, and checks both validity and that the zlib stream ends right after the
 * body. wireSize adds up the raw bytes counted on the underlying stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class Block extends ChunkContainer
{
    Block()
    {
        this(0, 0, (byte) 1, (short) 450);
    }

    Block(int sequence, int size, byte flag)
    {
        this(sequence, size, flag, (short) 450);
    }

    /**
     * The version argument is stored, but the type byte that writeBlock sends comes from
     * getVersion, not from this field.
     */
    private Block(int sequence, int size, byte flag, short version)
    {
        this.sequence = sequence;
        this.size = size;
        this.flag = flag;
        this.version = version;
        this.flags = 0;
    }

    public abstract int getVersion();

    /**
     * Only bit 0 of flags changes; -2 has every bit set except the lowest, so clearing keeps the
     * others, e.g. flags 5 becomes 4. This bit travels in the header and does not decide whether
     * writeBlock compresses.
     */
    public final void setCompressed(boolean compressed)
    {
        if (compressed)
            flags |= 1;
        else
            flags &= -2;
    }

    public final int getSequence()
    {
        return sequence;
    }

    public final void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public final int getSize()
    {
        return size;
    }

    public final void setSize(int size)
    {
        this.size = size;
    }

    public final byte getFlag()
    {
        return flag;
    }

    public final void setFlag(byte flag)
    {
        this.flag = flag;
    }

    /**
     * Sends three fixed bytes, then the username and the password, each after its length byte;
     * "bob" goes out as 3 followed by its three bytes. Strings use the platform default charset,
     * so the 127 limit applies to the encoded length and keeps each length within one positive
     * byte.
     */
    public static final void writeAuthentication(OutputStream output, String username, String password, boolean flag) throws IOException
    {
        output.write(1);
        output.write(194);
        output.write(1);
        // Each length byte counts the encoded bytes that follow it.
        byte[] user = username.getBytes();
        byte[] pass = password.getBytes();
        if (user.length > 127)
            throw new ProtocolException("Username cannot contain more than 127 bytes!");
        if (pass.length > 127)
            throw new ProtocolException("Password cannot contain more than 127 bytes!");
        output.write((byte) user.length);
        output.write(user);
        output.write((byte) pass.length);
        output.write(pass);
        output.flush();
    }

    public static final void writeLogout(OutputStream output, boolean flag) throws IOException
    {
        output.write(1);
        output.write(194);
        output.write(0);
        output.flush();
    }

    public static final ConnectHeader readAuthResponse(InputStream input, boolean flag) throws IOException
    {
        // Two bytes are combined big-endian into rc. The next byte decides whether credentials
        // follow, and 0 gives a header with no username or password.
        int rc = input.read() << 8;
        rc += input.read();

        int authRequired = input.read();
        if (authRequired == 0)
            return new ConnectHeader((byte) 0);

        int ulen = input.read();
        byte[] ubuf = new byte[ulen];
        // readFully waits until the whole field has arrived, or throws EOFException if the stream
        // ends first, where a plain read could return fewer bytes.
        new DataInputStream(input).readFully(ubuf);

        int plen = input.read();
        byte[] pbuf = new byte[plen];
        new DataInputStream(input).readFully(pbuf);

        String username = new String(ubuf);
        String password = new String(pbuf);

        return new ConnectHeader((byte) 1, username, password);
    }

    public final void writeBlock(OutputStream output, boolean compressed) throws IOException
    {
        // Level 1 is the fastest compression and level 0 stores data uncompressed, yet both
        // produce zlib framing, so the reading side always inflates whichever was chosen.
        Deflater compressor = null;
        if (compressed)
            compressor = new Deflater(1);
        else
            compressor = new Deflater(0);
        CountingOutputStream countOut = new CountingOutputStream(output);
        DeflaterOutputStream deflateOut = new DeflaterOutputStream(countOut, compressor);
        deflateOut.write((byte) getVersion());
        deflateOut.write((byte) (flags >> 24 & 255));
        deflateOut.write((byte) (flags >> 16 & 255));
        deflateOut.write((byte) (flags >> 8 & 255));
        deflateOut.write((byte) (flags >> 0 & 255));
        // Like every header integer, the sequence goes out most significant byte first, e.g. 258
        // becomes 00 00 01 02.
        deflateOut.write((byte) (sequence >> 24 & 255));
        deflateOut.write((byte) (sequence >> 16 & 255));
        deflateOut.write((byte) (sequence >> 8 & 255));
        deflateOut.write((byte) (sequence >> 0 & 255));
        deflateOut.write((byte) (size >> 24 & 255));
        deflateOut.write((byte) (size >> 16 & 255));
        deflateOut.write((byte) (size >> 8 & 255));
        deflateOut.write((byte) (size >> 0 & 255));
        byte[] body = toBytes();
        if (body.length > 0x7fffffff)
            throw new ProtocolException("Block size cannot be larger than 2GB");
        deflateOut.write((byte) (body.length >> 24 & 255));
        deflateOut.write((byte) (body.length >> 16 & 255));
        deflateOut.write((byte) (body.length >> 8 & 255));
        deflateOut.write((byte) (body.length >> 0 & 255));
        deflateOut.write(body);
        // finish writes the remaining deflate output and the zlib trailer, which readBlock needs
        // in order to see end of stream. The DeflaterOutputStream is not closed, so the caller's
        // stream stays open, and end frees the Deflater's native memory.
        deflateOut.finish();
        deflateOut.flush();
        output.flush();
        compressor.end();
        // Adds the bytes that actually reached output after compression, so repeated sends of one
        // block accumulate.
        wireSize += countOut.count;
    }

    public static final Block readBlock(InputStream input, byte mode, boolean compressed) throws IOException
    {
        CountingInputStream countIn = new CountingInputStream(input);
        // The inflater is ended here, as closing inflateIn would close the caller's stream too.
        Inflater inflater = new Inflater();
        InputStream inflateIn = new InflaterInputStream(countIn, inflater);
        try
        {
            int type = inflateIn.read();
            int flags = inflateIn.read() << 24;
            flags += inflateIn.read() << 16;
            flags += inflateIn.read() << 8;
            flags += inflateIn.read() << 0;

            int position = inflateIn.read() << 24;
            position += inflateIn.read() << 16;
            position += inflateIn.read() << 8;
            position += inflateIn.read() << 0;

            int size = inflateIn.read() << 24;
            size += inflateIn.read() << 16;
            size += inflateIn.read() << 8;
            size += inflateIn.read() << 0;

            int bodyLength = inflateIn.read() << 24;
            bodyLength += inflateIn.read() << 16;
            bodyLength += inflateIn.read() << 8;
            bodyLength += inflateIn.read() << 0;
            if (bodyLength < 0)
                throw new MalformedBlockException("Invalid block body length: " + bodyLength);

            Block block = null;
            // Each type byte maps to one subclass, built with the header's sequence and size and
            // with mode as its flag. Any other type throws UnknownBlockTypeException.
            if (type == 100)
                block = new ControlBlock(position, size, mode);
            else if (type == 1)
                block = new SingleVersionRecord(position, size, mode);
            else if (type == 2)
                block = new RecordBlock(position, size, mode);
            else if (type == 3)
                block = new ErrorMessage(position, size, mode);
            else if (type == 4)
                block = new EndBlock(position, size, mode);
            else if (type == 5)
                block = new DataBlock(position, size, mode);
            else
                throw new UnknownBlockTypeException();

            block.readRecords(inflateIn, bodyLength);
            if (!block.isValid())
                throw new MalformedBlockException();

            // After the body, one more read must reach the end of the zlib stream; any extra data
            // left in this block's stream marks it malformed.
            int peek = inflateIn.read();
            if (peek != -1)
                throw new MalformedBlockException("EOS not found on InflaterInputStream");

            block.wireSize += countIn.count;
            return block;

        }
        catch (TransportException e)
        {
            // Transport failures during parsing are reported as MalformedBlockException with the
            // same message.
            throw new MalformedBlockException(e.getMessage());
        }
        finally
        {
            inflater.end();
        }
    }

    public final int getWireSize()
    {
        return wireSize;
    }

    private short version;
    private byte flag;
    private int flags;
    private int size;
    private int sequence;
    private int wireSize = 0;
}
