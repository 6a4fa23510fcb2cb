/*
 * Runs a sender and a receiver in one JVM over loopback and checks that three blocks arrive in
 * order and that each is confirmed back to the sender. One Feed object serves both ends: it hands
 * the sender its blocks and records what either side reports, namely received blocks,
 * confirmations, log lines, errors and the stop notice. props picks a free port and shared
 * settings. passive and active wire up the two connection directions and start each side on its
 * own thread. end waits for each thread and its thread group before the Feed is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLContext;

import org.junit.Test;

public class LinkTest
{
	/** Hands out three DataBlocks and records what both ends of the link report. */
	static class Feed implements SenderCallback, ConnectionOptions
	{
		/**
		 * Counts the blocks handed out so far; nextBlock reads and bumps it under the object's
		 * lock.
		 */
		int next = 0;
		boolean stopped;
		/**
		 * Synchronized because the link's threads add entries while the test thread later compares
		 * the lists as a whole.
		 */
		final List confirmed = Collections.synchronizedList(new ArrayList());
		final List received = Collections.synchronizedList(new ArrayList());
		final List errors = Collections.synchronizedList(new ArrayList());
		final List messages = Collections.synchronizedList(new ArrayList());

		public synchronized Block nextBlock()
		{
			// After the third block every call returns null, so the transfers yield exactly the
			// three entries SENT lists.
			if (next == 3)
				return null;
			DataBlock block = new DataBlock(0, 0, (byte) 0);
			// Post-increment names the first block "record 0"; SENT expects it back as "1 record
			// 0", so the sequence shown is the one the block carries on arrival.
			block.putString("N", "record " + next++);
			return block;
		}

		public void handleBlock(Block block)
		{
			// Uses the same "sequence name" format as blockReceived, so both lists compare against
			// SENT.
			confirmed.add(block.getSequence() + " " + block.getRecordString("N"));
		}

		public void handleControl(Block block)
		{
		}

		public void logMessage(String message)
		{
			messages.add(message);
		}

		public void logError(Exception e)
		{
			errors.add(e);
		}

		public void notifyStopped()
		{
			stopped = true;
		}

		public void log(String message)
		{
		}

		public void logException(Exception e)
		{
		}

		public void blockReceived(DataBlock block)
		{
			received.add(block.getSequence() + " " + block.getRecordString("N"));
		}
	}

	/**
	 * Compared with equals on lists, so order matters as well as content.
	 */
	static final List SENT = Arrays.asList("1 record 0", "2 record 1", "3 record 2");

	static Properties props(String... pairs) throws Exception
	{
		Properties p = new Properties();
		// A socket on port 0 learns a free port and is closed at once, leaving that port for the
		// sender to bind.
		try (ServerSocket free = new ServerSocket(0))
		{
			p.setProperty("port", "" + free.getLocalPort());
		}
		p.setProperty("host", "localhost");
		p.setProperty("userName", "demo");
		p.setProperty("password", "demo123");
		p.setProperty("socketTimeout", "3000");
		// Fewer queue places than blocks: a full queue must drain.
		p.setProperty("queueCapacity", "2");
		// Pairs are applied after the defaults, so they override them; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2)
			p.setProperty(pairs[i], pairs[i + 1]);
		return p;
	}

	static Thread start(Runnable task)
	{
		Thread thread = new Thread(task);
		thread.start();
		return thread;
	}

	/** Joins the thread, then waits for the group's threads to end. */
	static void end(Thread thread, ThreadGroup group) throws Exception
	{
		// A thread still running after 10 seconds fails the assertion below.
		thread.join(10000);
		assertFalse(thread.isAlive());
		// Polls up to 100 times at 100 ms, about 10 seconds, for worker threads started by the
		// side to end.
		for (int i = 0; i < 100 && group.activeCount() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, group.activeCount());
	}

	/** A passive sender serves a ReceiverSession that logs in with receiverPassword. */
	static Feed passive(Properties props, String receiverPassword) throws Exception
	{
		Feed feed = new Feed();
		SenderBase sender = SenderBase.create(new ServerSettings(props), feed);
		assertTrue(sender instanceof PassiveModeSender);
		// The clone lets the receiver log in with its own password while the sender keeps
		// "demo123".
		Properties receiverProps = (Properties) props.clone();
		receiverProps.setProperty("password", receiverPassword);
		ReceiverSession session = new ReceiverSession(new ServerSettings(receiverProps), feed);
		Thread senderThread = start(sender);
		Thread sessionThread = start(session);
		// The session is shut down only after the sender has ended, so it stays up for the whole
		// transfer.
		end(senderThread, sender.workers);
		session.shutdown();
		end(sessionThread, session.threadGroup);
		return feed;
	}

	static Feed active(Properties props) throws Exception
	{
		Feed feed = new Feed();
		// Port 0 lets the server take a free port, read back below for the sender to connect to.
		props.setProperty("port", "0");
		BackupServer server = new BackupServer(new ServerSettings(props), feed);
		Thread serverThread = start(server);
		props.setProperty("port", "" + server.getLocalPort());
		// With activeMode true, create must return an ActiveModeSender, as asserted next.
		props.setProperty("activeMode", "true");
		SenderBase sender = SenderBase.create(new ServerSettings(props), feed);
		assertTrue(sender instanceof ActiveModeSender);
		end(start(sender), sender.workers);
		server.shutdown();
		end(serverThread, server.threadGroup);
		return feed;
	}

	static void assertDelivered(Feed feed)
	{
		assertEquals(SENT, feed.received);
		assertEquals(SENT, feed.confirmed);
		// A good transfer logs no error and never calls notifyStopped.
		assertEquals(Collections.EMPTY_LIST, feed.errors);
		assertFalse(feed.stopped);
	}

	@Test
	public void transfersInBothModesAndDirections() throws Exception
	{
		for (String mode : new String[] { "0", "1" })
		{
			// Compression follows the mode: for "0" it is "true", for "1" "false".
			assertDelivered(passive(props("connectMode", mode, "compressionEnabled", mode.equals("0") + ""), "demo123"));
			assertDelivered(active(props("connectMode", mode)));
		}
	}

	@Test
	public void transferOverTls() throws Exception
	{
		// install swaps the JDK's default SSLContext; the finally puts the old one back so later
		// tests do not run with the self-signed key.
		SSLContext before = SelfSignedTls.install();
		try
		{
			assertDelivered(passive(props("secure", "true", "sslEnabled", "true"), "demo123"));
			assertDelivered(active(props("secure", "true", "sslEnabled", "true")));
		}
		finally
		{
			SSLContext.setDefault(before);
		}
	}

	@Test
	public void wrongPasswordIsRefusedAndLogged() throws Exception
	{
		// The Feed is shared, so the refusal may be logged by either end; it must be the first
		// error, and it stops the sender before any block arrives.
		Feed feed = passive(props(), "wrong");
		assertEquals(LoginRefusedException.class, feed.errors.get(0).getClass());
		assertTrue(feed.stopped);
		assertEquals(Collections.EMPTY_LIST, feed.received);
	}

	@Test
	public void trafficLimit() throws Exception
	{
		// -1 (no limit) is the default of the transfers above; 0 stops the sender
		assertTrue(passive(props("trafficLimit", "0"), "demo123").stopped);

		// over the limit the sender pauses (22 s here) until stop wakes it
		Feed feed = new Feed();
		SenderBase sender = SenderBase.create(new ServerSettings(props()), feed);
		// enforceLimit sleeps, so it runs on its own thread; the loop below waits up to about 2
		// seconds for its log line.
		Thread pause = start(() -> sender.enforceLimit(100, 200));
		String expected = "Enforcing traffic limit 100 byte/sec. Sleeping for 22 sec...";
		for (int i = 0; i < 100 && feed.messages.isEmpty(); i++)
			Thread.sleep(20);
		assertTrue(feed.messages.get(0).toString().endsWith(expected));
		// stop must wake the pause; otherwise the thread is still alive after the 2-second join.
		sender.stop();
		pause.join(2000);
		assertFalse(pause.isAlive());
	}

	/** Starts a passive sender, stops it half a second later and returns what it logged. */
	static Feed stopped(Properties props) throws Exception
	{
		Feed feed = new Feed();
		SenderBase sender = SenderBase.create(new ServerSettings(props), feed);
		Thread thread = start(sender);
		// The half second lets the sender reach its bind attempt or its wait for a peer before
		// stop is called.
		Thread.sleep(500);
		sender.stop();
		end(thread, sender.workers);
		return feed;
	}

	@Test(timeout = 30000)
	public void passiveSenderEndsOnStop() throws Exception
	{
		// Both runs use this same port: the first while it is held, the second after the try has
		// released it.
		Properties props = props();
		// a port held by another: one failed try, then a wait that stop cuts short
		try (ServerSocket busy = new ServerSocket(Integer.parseInt(props.getProperty("port"))))
		{
			assertEquals(1, stopped(props).errors.size());
		}
		// no peer ever connects: stop ends the wait for one
		assertEquals(Collections.EMPTY_LIST, stopped(props).errors);
	}
}

