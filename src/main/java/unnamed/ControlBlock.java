/*
 * Block that readBlock builds for type byte 100; getVersion returns 100, so writeBlock sends that
 * type.
 */
package unnamed;

public class ControlBlock extends Block
{
    public ControlBlock()
    {
        super();
    }

    public ControlBlock(int sequence, int size, byte flag)
    {
        super(sequence, size, flag);
    }

    public final int getVersion()
    {
        return 100;
    }
}
