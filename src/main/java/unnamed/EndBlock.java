package unnamed;

/**
 * Block type 4, the end of the stream. The sender's carries the count of the blocks sent before
 * it as sequence and their wire bytes as size; the receiver's answer carries the last sequence it
 * received as size.
 */
public class EndBlock extends Block
{
    public EndBlock(int sequence, int size, byte flag)
    {
        super(sequence, size, flag);
    }

    public final int getVersion()
    {
        return 4;
    }
}
