package unnamed;

/**
 * What the caller of SenderBase.create hands in: the blocks to send, and the news of the link.
 */
public interface SenderCallback
{
	/** The next block to send, or null when there is no more. */
	Block nextBlock() throws Exception;

	/** A sent block the peer confirmed. */
	void handleBlock(Block block);

	/** A ControlBlock the peer sent. */
	void handleControl(Block block);

	void logMessage(String message);

	void logError(Exception e);

	/** The sender was stopped (login refused, traffic limit 0, timeout, lost peer, stop()). */
	void notifyStopped();
}
