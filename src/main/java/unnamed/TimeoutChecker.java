package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Ends a connection once nothing has been read from it for longer than the socket timeout, by
 * closing its input, which ends its receiver thread. It checks every 5 s, so it can fire up to
 * 5 s late.
 */
class TimeoutChecker implements Runnable {
    private final Waiter sleeper = new Waiter();
    private boolean running = true;
    private InputStream input;
    private long lastActivity = System.currentTimeMillis();
    private final BaseSession session;

    TimeoutChecker(BaseSession session) {
        this.session = session;
    }

    /**
     * Called by the receiver thread before each read, with the input to close when idle, and
     * with null at its end.
     */
    final synchronized void markActivity(InputStream input) {
        this.input = input;
        lastActivity = System.currentTimeMillis();
    }

    public final void run() {
        String threadName = Thread.currentThread().getName();
        while (running && !session.stopped) {
            synchronized (this) {
                if (input != null && System.currentTimeMillis() - lastActivity > session.settings.getSocketTimeout()) {
                    session.logger.logException(new ProtocolException(threadName + " Timeout!!"));
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                    input = null;
                }
            }
            sleeper.sleep(5000L);
        }
        session.logger.log(threadName + " Completed");
    }

    public final void stop() {
        running = false;
        // Wakes the sleeper for good, so the loop ends without waiting out the full 5 s.
        sleeper.shutdown();
    }
}
