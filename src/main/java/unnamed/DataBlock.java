package unnamed;

/**
 * Block type 5, the caller's data records that the sender moves.
 */
public class DataBlock extends Block
{
    public DataBlock(int sequence, int size, byte flag)
    {
        super(sequence, size, flag);
    }

    public final int getVersion()
    {
        return 5;
    }
}
