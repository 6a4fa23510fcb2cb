package unnamed;

public class ControlBlock extends Block
{
    public ControlBlock()
    {
        super(null);
    }

    public ControlBlock(int sequence, int size, byte flag)
    {
        super(sequence, size, flag, null);
    }

    public final int getVersion()
    {
        return 100;
    }
}
