package unnamed;

public class SingleVersionRecord extends Block
{

	/**
	 * @param seq
	 * @param size
	 * @param infoCodes
	 */
	public SingleVersionRecord(int seq, int size, byte infoCodes)
	{
		super(seq, size, infoCodes);
	}

	/**
	 * Always reports version 1.
	 */
	public final int getVersion()
	{
		return 1;
	}

}
