package unnamed;

/**
 * A named value held by a ChunkContainer.
 */
public interface Record
{
	public String getName();

	public byte[] getValue();
}
