package unnamed;

/**
 * RateSampler keeps track of the network I/O statistics of a sender.<br>
 * Every 2 seconds it stores the byte and packet counts of the last
 * interval. The last 60 samples give the 2min average rate.
 */
class RateSampler implements Runnable
{

	/**
	 * Ring buffers of 60 two-second samples. -1 marks a slot not yet filled, so a young sampler
	 * averages only real samples.
	 */
	private long[] byteHistory;

	private long[] packetHistory;

	private int index;

	final long startMillis;

	long sampleTotal;

	long sampleCount;

	long packetsWindow;

	long bytesWindow;

	private final SenderBase sender;

	/**
	 * Constructor
	 * @param sender - the sender whose throttle and logger are used
	 */
	public RateSampler(SenderBase sender)
	{
		this.sender = sender;
		byteHistory = new long[60];
		packetHistory = new long[60];
		index = 0;
		startMillis = System.currentTimeMillis();
		sampleTotal = 0;
		sampleCount = 0;
		packetsWindow = 0;
		bytesWindow = 0;

		// Initalize the arrays to -1
		for (int i = 0; i < 60; i++)
		{
			byteHistory[i] = -1;
			packetHistory[i] = -1;
		}
	}

	/**
	 * The main execution body.
	 * It goes to sleep for 2 seconds. Then it stores the number of
	 * bytes and packets processed in that interval.
	 */
	public final void run()
	{
		String threadName = Thread.currentThread().getName();

		while (true)
		{
			// Sleep for 2000ms
			sender.throttle.sleep(2000L);
			// Stop and cancel are checked only after each 2 s sleep.
			if (sender.stopped || sender.cancelled)
			{
				break;
			}

			// The copy and the reset of both counters are done as one step under this sampler's
			// lock.
			synchronized (this)
			{
				// Store the counts of the last interval
				byteHistory[index] = bytesWindow;
				packetHistory[index] = packetsWindow;

				// Reset the total bytes writen
				bytesWindow = 0;
				packetsWindow = 0;
			}
			// Update the array index
			index++;
			// Wraps after slot 59, overwriting the oldest sample.
			index %= 60;
		}

		sender.logger.logMessage(threadName + " Completed");
	}

	/**
	 * Return the averageRate over the last 2min
	 * @return long averageRate
	 */
	public final long getAverageBytes()
	{
		// Three samples of 4000, 2000 and 6000 bytes give 12000 / 6 = 2000 bytes per second.
		// Returns 0 before the first sample.
		long total = 0;
		long count = 0;

		for (int i = 0; i < 60; i++)
		{
			if (byteHistory[i] != -1)
			{
				total += byteHistory[i];
				count += 2;
			}
		}

		if (count == 0)
		{
			return 0;
		}

		// Each sample covers 2 seconds, so the count grows by 2 per sample
		return (total / count);
	}

	/**
	 * Return the averagePackets over the last 2min
	 * @return long averagePackets
	 */
	public final long getAveragePackets()
	{
		long total = 0;
		long count = 0;

		for (int i = 0; i < 60; i++)
		{
			if (packetHistory[i] != -1)
			{
				total += packetHistory[i];
				count += 2;
			}
		}

		if (count == 0)
		{
			return 0;
		}

		return (total / count);
	}

}
