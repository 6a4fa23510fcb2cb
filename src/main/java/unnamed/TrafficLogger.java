package unnamed;

/**
 * Counts the bytes that a connection's receiver thread reads, from its start time. Its thread
 * lives as long as its session: it ends once the session is stopped or finished.
 */
class TrafficLogger implements Runnable {
    final long startTime = System.currentTimeMillis();
    long byteCount;
    private final BaseSession session;

    TrafficLogger(BaseSession session) {
        this.session = session;
    }

    public final void run() {
        // The session's waiter is released when the session ends; the 1 s bound also covers
        // a release that came before this wait.
        while (!session.stopped && !session.finished) {
            session.waiter.sleep(1000L);
        }
    }
}
