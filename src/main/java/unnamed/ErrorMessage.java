package unnamed;

/**
 * Block type 3: the answer that refuses a login in connect mode 0.
 */
public class ErrorMessage extends Block
{
    public ErrorMessage(int sequence, int size, byte flag)
    {
        super(sequence, size, flag);
    }

    public final int getVersion()
    {
        return 3;
    }
}
