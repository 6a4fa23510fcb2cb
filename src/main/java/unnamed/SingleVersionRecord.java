package unnamed;

public class SingleVersionRecord extends Block
{

	/**
	 * @param seq
	 * @param size
	 * @param mode
	 */
	public SingleVersionRecord(int seq, int size, byte mode)
	{
		super(seq, size, mode);
	}

	/**
	 * Always reports version 1.
	 */
	public final int getVersion()
	{
		return 1;
	}

}
