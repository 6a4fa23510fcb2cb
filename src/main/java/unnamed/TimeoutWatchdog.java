/*
 * Watches a SenderBase connection and stops it once no activity has been seen for longer than the
 * socket timeout. run checks every 5 seconds until stop is called or the connection is stopped or
 * cancelled, so a timeout can be noticed up to about 5 seconds late.
 */
package unnamed;

class TimeoutWatchdog implements Runnable {
	private Waiter sleeper;
	private String threadName;
	private boolean running;
	private final SenderBase connection;

	TimeoutWatchdog(SenderBase connection) {
		this.connection = connection;
		sleeper = new Waiter();
		running = true;
	}

	public final void run() {
		threadName = Thread.currentThread().getName();
		while (running && !connection.stopped && !connection.cancelled) {
			// The test is strictly greater than: with a 30000 ms timeout, 31000 ms of silence
			// trips it, but exactly 30000 does not.
			if (System.currentTimeMillis() - connection.lastActivity > connection.settings.getSocketTimeout()) {
				ProtocolException timeout = new ProtocolException(new StringBuffer().append(threadName).append(" Timeout!!").toString());
				connection.logger.logError(timeout);
				connection.stop();
				break;
			}
			sleeper.sleep(5000L);
		}
		connection.logger.logMessage(new StringBuffer().append(threadName).append(" Completed").toString());
	}

	public final void stop() {
		running = false;
		// Releasing the sleeper lets the loop see running as false without waiting out the rest of
		// the 5-second sleep.
		sleeper.release();
	}
}
