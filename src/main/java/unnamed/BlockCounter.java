package unnamed;

/** Counts the blocks and wire bytes a BlockWriter sent, for the EndBlock that follows them. */
class BlockCounter
{
	int recordCount = 0;

	int byteCount = 0;

	final int getRecordCount()
	{
		return recordCount;
	}

	final int getByteCount()
	{
		return byteCount;
	}
}
