package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

/** The receiver side's refusals and idle timeout; LinkTest has the transfers and its helpers. */
public class ReceiverLinkTest
{
	static Properties with(Properties props, String key, String value)
	{
		Properties copy = (Properties) props.clone();
		copy.setProperty(key, value);
		return copy;
	}

	@Test(timeout = 30000)
	public void wrongPasswordIsRefused() throws Exception
	{
		// IncomingConnection answers an active sender's bad login with an ErrorMessage
		Properties props = LinkTest.props("port", "0", "bindAddress", "localhost");
		LinkTest.Feed feed = new LinkTest.Feed();
		BackupServer server = new BackupServer(new ServerSettings(props), feed);
		Thread serverThread = LinkTest.start(server);
		Properties bad = with(with(props, "activeMode", "true"), "password", "wrong");
		SenderBase sender = SenderBase.create(new ServerSettings(with(bad, "port", "" + server.getLocalPort())), feed);
		LinkTest.end(LinkTest.start(sender), sender.workers);
		assertEquals(LoginRefusedException.class, feed.errors.get(0).getClass());
		assertTrue(feed.stopped);
		server.shutdown();
		LinkTest.end(serverThread, server.threadGroup);

		// a ReceiverSession stops on a passive sender's ErrorMessage, with no shutdown
		props = LinkTest.props("bindAddress", "localhost");
		feed = new LinkTest.Feed();
		sender = SenderBase.create(new ServerSettings(props), feed);
		Thread senderThread = LinkTest.start(sender);
		ReceiverSession session = new ReceiverSession(new ServerSettings(with(props, "password", "wrong")), feed);
		LinkTest.end(LinkTest.start(session), session.threadGroup);
		LinkTest.end(senderThread, sender.workers);
		assertEquals(Collections.EMPTY_LIST, feed.received);
	}

	/** Reads what the peer sends until it closes the connection, which must take the timeout. */
	static void assertCut(Socket peer) throws Exception
	{
		long start = System.currentTimeMillis();
		peer.setSoTimeout(5000);
		while (peer.getInputStream().read() != -1)
			;
		assertTrue(System.currentTimeMillis() - start >= 1000);
		peer.close();
	}

	@Test(timeout = 30000)
	public void idlePeerIsCutAfterSocketTimeout() throws Exception
	{
		// a peer that logs in (mode 1) to a BackupServer and then stays silent
		Properties props = LinkTest.props("port", "0", "bindAddress", "localhost", "socketTimeout", "1000", "connectMode", "1");
		BackupServer server = new BackupServer(new ServerSettings(props), new LinkTest.Feed());
		Thread serverThread = LinkTest.start(server);
		Socket peer = new Socket("localhost", server.getLocalPort());
		Block.writeAuthentication(peer.getOutputStream(), "demo", "demo123", false);
		assertCut(peer);
		server.shutdown();
		LinkTest.end(serverThread, server.threadGroup);

		// a silent passive sender that a ReceiverSession logged in to
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("localhost")))
		{
			ReceiverSession session = new ReceiverSession(new ServerSettings(with(props, "port", "" + silent.getLocalPort())), new LinkTest.Feed());
			Thread sessionThread = LinkTest.start(session);
			assertCut(silent.accept());
			session.shutdown();
			LinkTest.end(sessionThread, session.threadGroup);
		}
	}
}
