package unnamed;

/**
 * One connection's own data: the two ints of its handshake blocks, and the pair of queues that
 * BaseSession.initQueues links for its receiver and sender threads.
 */
class ConnectionParams {
    WaitableQueue firstQueue;
    WaitableQueue secondQueue;

    /** The session is not used. */
    ConnectionParams(BaseSession session) {
    }

    /** Sequence of the handshake blocks. */
    final int getHandshakeSequence() {
        return 0;
    }

    /** Size of the handshake blocks: the link's protocol version. */
    final int getHandshakeSize() {
        return 1;
    }
}
