package unnamed;

/**
 * Block type 2, a block of records.
 */
public class RecordBlock extends Block
{
    public RecordBlock(int sequence, int size, byte flag)
    {
        super(sequence, size, flag);
    }

    public final int getVersion()
    {
        return 2;
    }
}
