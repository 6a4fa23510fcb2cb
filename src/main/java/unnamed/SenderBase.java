/*
 * Shared base for senders. create picks an active- or passive-mode subclass from the settings, and
 * subclasses start preloader, reader and writer threads in one thread group that share the queues,
 * RateSampler and BlockCounter passed in. The stopped, cancelled, paused and finished flags are
 * fields the workers can read; RateSampler checks stopped and cancelled after each sleep on
 * throttle. stop sets stopped and releases throttle, and enforceLimit slows the calling thread
 * when a measured rate exceeds a byte-per-second limit.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

/**
 * Base class for senders. Starts the worker threads and enforces the
 * traffic limit.
 *
 */
public abstract class SenderBase implements Runnable
{

	protected final long startTime = System.currentTimeMillis();

	protected ThreadGroup workers = new ThreadGroup("[ThreadGroup][IXSender.Workers]");

	protected boolean paused = false;

	protected boolean cancelled = false;

	protected boolean stopped = false;

	protected boolean finished = false;

	/**
	 * Used for RateSampler's 2-second sleep and for enforceLimit's pause; stop calls release on it
	 * after setting stopped.
	 */
	protected Waiter throttle = new Waiter();

	protected SenderCallback logger;

	protected ServerSettings settings;

	/**
	 * The preloading thread
	 */
	protected Thread preloadThread;

	protected long lastActivity = System.currentTimeMillis();

	/**
	 * Constructor - make sure no other class calls this
	 * @param settings - settings of the server
	 * @param logger - SenderLogger for logging progress and error messages
	 */
	SenderBase(ServerSettings settings, SenderCallback logger)
	{
		this.settings 		= settings;
		this.logger 		= logger;
	}

	protected final ServerSettings getSettings()
	{
		return settings;
	}

	/**
	 * Every worker thread is created in the workers group; the preloader is also kept in
	 * preloadThread so it can be reached later.
	 */
	protected final Thread startPreloader(	WaitableQueue inQueue,
											WaitableQueue outQueue,
											RateSampler sampler,
											BlockCounter counter)
	{
		ResultProducer producer =
			new ResultProducer(
				this,
				inQueue,
				outQueue,
				sampler,
				counter);

		preloadThread = new Thread(
			workers,
			producer,
			"[Thread][IXSender.Preloader]");

		preloadThread.setPriority(Thread.NORM_PRIORITY);
		preloadThread.start();

		return preloadThread;
	}

	/**
	 * Start a thread running a BlockWriter on the given output stream.
	 */
	protected final Thread startOutputSender(
											OutputStream stream,
											byte mode,
											WaitableQueue inQueue,
											WaitableQueue outQueue,
											RateSampler sampler,
											BlockCounter counter)
	{
		BlockWriter outputSender = new BlockWriter(
												this,
												stream,
												mode,
												inQueue,
												outQueue,
												sampler,
												counter);

		Thread senderThread = new Thread(
			workers,
			outputSender,
			"[Thread][IXSender.OutputSender]");

		senderThread.setPriority(Thread.NORM_PRIORITY);
		senderThread.start();
		return senderThread;
	}

	protected final Thread startInputReader(
											InputStream stream,
											byte mode,
											WaitableQueue inQueue,
											WaitableQueue outQueue,
											RateSampler sampler,
											BlockCounter counter)
	{
		BlockReader inputReader =
			new BlockReader(
				this,
				stream,
				mode,
				inQueue,
				outQueue,
				sampler,
				counter);

		Thread inputThread =
			new Thread(
				workers,
				inputReader,
				"[Thread][IXSender.InputReader]");

		inputThread.setPriority(Thread.NORM_PRIORITY);
		inputThread.start();
		return inputThread;
	}

	protected final void markActivity()
	{
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * A limit of -1 means no limit and 0 stops the sender outright; otherwise the caller sleeps a
	 * share of 45 seconds proportional to how far rate exceeds limit.
	 */
	final void enforceLimit(long limit, long rate)
	{
		if (limit == -1)
		{
			return;
		}
		if (limit == 0)
		{
			stop();
			return;
		}

		if (rate <= limit)
		{
			return;
		}

		// Calculate the number of ms to sleep
		long estimatedPenalty = 45000L;

		// calculate the duration to pause (ms)
		long pause = estimatedPenalty * (rate - limit) / rate;

		// Example: limit 1000 and rate 1500 give 45000 * 500 / 1500 = 15000 ms of sleep; rate 1010
		// gives 445 ms, under a second, so no pause is taken.
		if (pause < 1000)
		{
			return;
		}

		String threadName = Thread.currentThread().getName();

		String msg =
			MessageFormat.format(
				"{0} Enforcing traffic limit {1} byte/sec. Sleeping for {2} sec...",
				new Object[] { threadName, Logger.formatRate(limit), new Long(pause / 1000) });
		logger.logMessage(msg);

		// stop() calls release on this same throttle.
		throttle.sleep(pause);
	}

	public void stop()
	{
		// stopped is set before release, so a thread woken from throttle sees it and leaves its
		// loop.
		stopped = true;
		logger.notifyStopped();
		throttle.release();
	}

	public static final SenderBase create(ServerSettings settings, SenderCallback logger)
		throws ServerConfigException
	{
		// A null settings object is the only input rejected here; isActiveMode alone then chooses
		// the subclass.
		if (settings == null)
		{
			throw new ServerConfigException();
		}

		if (settings.isActiveMode())
		{
			return new ActiveModeSender(settings, logger);
		}
		else
		{
			return new PassiveModeSender(settings, logger);
		}
	}

	public abstract void run();

}
