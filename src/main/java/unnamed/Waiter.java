package unnamed;

/**
 * A timed wait that other threads can cut short.
 */
class Waiter
{
	private boolean shutdown = false;

	/** Waits ms, or less when release or shutdown comes first; at once after shutdown. */
	final synchronized void sleep(long ms)
	{
		if (shutdown)
			return;
		try
		{
			wait(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Wakes every thread in sleep. */
	final synchronized void release()
	{
		notifyAll();
	}

	/** Wakes every thread in sleep, and no sleep waits any more. */
	final synchronized void shutdown()
	{
		shutdown = true;
		notifyAll();
	}
}
