package unnamed;

/**
 * What the caller hands to ReceiverSession and BackupServer: where their messages go, and the
 * one method through which each received data block reaches it.
 */
public interface ConnectionOptions {
    void log(String message);

    void logException(Exception e);

    /** Called by the receiver thread with each DataBlock, in the order received. */
    void blockReceived(DataBlock block);
}
