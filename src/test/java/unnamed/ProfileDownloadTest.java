package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;

import javax.net.ssl.SSLContext;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class ProfileDownloadTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static SSLContext before;

	/** The HTTPS stand-in serves a self-signed key and the clients trust it. */
	@BeforeClass
	public static void trustStandIn() throws Exception {
		before = SelfSignedTls.install();
	}

	@AfterClass
	public static void restore() {
		SSLContext.setDefault(before);
	}

	/** Logs demo in through ProfileLoader with the given password and profile settings. */
	private static UserConfigXml login(String protocol, int port, String password, String... settings) throws Exception {
		// Two fresh temporary folders per call, so no login sees config saved by another.
		AppConfig config = new AppConfig(tmp.newFolder().getPath(), tmp.newFolder().getPath());
		ProfileConfig profile = config.getProfileConfig();
		profile.setLoginName("demo");
		profile.setPassword(password);
		profile.setProtocol(protocol);
		profile.setServer("127.0.0.1:" + port);
		// Settings come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < settings.length; i += 2) {
			profile.set(settings[i], settings[i + 1]);
		}
		new ProfileLoader(config).load();
		return config.getSession();
	}

	/** A minimal CONNECT or SOCKS5 proxy on loopback; it notes each target and CONNECT header line in seen. */
	private static ServerSocket proxy(boolean socks, StringBuffer seen) throws IOException {
		// Port 0 with a backlog of 5, bound to loopback only.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				// Each client is served on its own thread; closing the server socket in the test's
				// finally makes accept throw and ends this loop.
				while (true) {
					Socket client = server.accept();
					new Thread(() -> tunnel(client, socks, seen)).start();
				}
			} catch (IOException e) {
			}
		}).start();
		return server;
	}

	@SuppressWarnings("deprecation")
	private static void tunnel(Socket client, boolean socks, StringBuffer seen) {
		try (Socket c = client) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String target;
			if (socks) {
				// readShort takes the version and method-count bytes together; & 255 keeps the
				// count. For bytes 5, 1 it reads one method byte.
				in.readFully(new byte[in.readShort() & 255]); // version, methods
				// Answers version 5 with method 0, no authentication.
				out.write(new byte[] { 5, 0 });
				in.readFully(new byte[4]); // version, command, reserved, type 3 (a name)
				// One length byte, then that many name bytes, then the port as an unsigned
				// big-endian short.
				byte[] name = new byte[in.read()];
				in.readFully(name);
				target = new String(name) + ":" + in.readUnsignedShort();
				// A success reply with an IPv4 address type and an all-zero address and port.
				out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
			} else {
				// The request line is "CONNECT host:port HTTP/1.0", so the second word is the
				// target.
				target = in.readLine().split(" ")[1];
				for (String line; !(line = in.readLine()).isEmpty();) {
					seen.append(line).append('\n');
				}
				out.write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
			}
			// The target is noted after the CONNECT headers, which is the order the assertion on
			// connectSeen expects.
			seen.append(target).append('\n');
			try (Socket s = new Socket(target.split(":")[0], Integer.parseInt(target.split(":")[1]))) {
				// This thread copies the target's replies to the client and closes the client when
				// the target ends. The current thread copies the client's bytes to the target
				// until that stream ends.
				new Thread(() -> {
					try {
						s.getInputStream().transferTo(out);
						c.close();
					} catch (IOException e) {
					}
				}).start();
				in.transferTo(s.getOutputStream());
			}
		} catch (IOException e) {
		}
	}

	@Test(timeout = 60000)
	public void eachTransportFetchesTheProfile() throws Exception {
		HttpServer http = BackupServerStandIn.start(0, new File("stubs/data"), false);
		HttpServer https = BackupServerStandIn.start(0, new File("stubs/data"), true);
		StringBuffer connectSeen = new StringBuffer(), socksSeen = new StringBuffer();
		ServerSocket connect = proxy(false, connectSeen), socks = proxy(true, socksSeen);
		try {
			int hp = http.getAddress().getPort(), sp = https.getAddress().getPort();
			String cp = "" + connect.getLocalPort(), s5 = "" + socks.getLocalPort();
			assertEquals("direct http", "demo", login("http", hp, "demo123").getLoginName());
			assertEquals("direct https", "demo", login("https", sp, "demo123").getLoginName());
			assertNotNull("http via CONNECT", login("http", hp, "demo123", "HttpProxyHost", "127.0.0.1", "HttpProxyPort", cp));
			assertNotNull("https via CONNECT", login("https", sp, "demo123", "HttpsProxyHost", "127.0.0.1", "HttpsProxyPort", cp,
					"ProxyUsername", "u", "ProxyPassword", "p"));
			String c = connectSeen.toString();
			// The https login alone passed proxy credentials, so its target must follow directly
			// its Proxy-Authorization line.
			assertTrue(c, c.contains("127.0.0.1:" + hp + "\n") && c.contains("Proxy-Authorization: Basic dTpw\n127.0.0.1:" + sp + "\n"));
			assertNotNull("http via SOCKS", login("http", hp, "demo123", "Sock5Host", "127.0.0.1", "Sock5Port", s5));
			assertNotNull("https via SOCKS", login("https", sp, "demo123", "Sock5Host", "127.0.0.1", "Sock5Port", s5));
			// Exactly two targets, http then https, each recorded from the name-type address the
			// SOCKS request carries.
			assertEquals("127.0.0.1:" + hp + "\n127.0.0.1:" + sp + "\n", socksSeen.toString());
		} finally {
			// Stopping the servers and closing both proxy sockets also ends the proxies' accept
			// threads.
			http.stop(0);
			https.stop(0);
			connect.close();
			socks.close();
		}
	}

	@Test(timeout = 20000)
	public void refusedOrUnreachableSetsNoSession() throws Exception {
		HttpServer http = BackupServerStandIn.start(0, new File("stubs/data"), false);
		int port = http.getAddress().getPort();
		try {
			assertNull(login("http", port, "wrong"));
		} finally {
			http.stop(0);
		}
		assertNull(login("http", port, "demo123"));
	}

	/** A login's body read back: header and footer around its records, a replaced value kept in place. */
	@Test
	public void recordsRoundTrip() throws Exception {
		// A non-ASCII login name checks that its encoding survives the round trip.
		ProfileRequest sent = new ProfileRequest(null, "dém", "old");
		sent.putString("PASSWORD", "new");
		byte[] bytes = sent.toBytes();
		// Byte-for-byte equal to a request built with "new", so putString replaced the old value
		// where it stood rather than adding one.
		assertArrayEquals(new ProfileRequest(null, "dém", "new").toBytes(), bytes);
		ChunkContainer read = new ChunkContainer();
		read.readRecords(new ByteArrayInputStream(bytes), bytes.length);
		assertTrue(read.isValid());
		assertEquals("dém", read.getRecordString("LOGIN_NAME"));
		assertEquals("0", read.getRecordString("SEQ"));
		// Eight bytes short, the footer is missing and isValid turns false without an exception.
		read.readRecords(new ByteArrayInputStream(bytes), bytes.length - 8); // all but the footer
		assertFalse(read.isValid());
		try {
			// A stream that ends one byte before the stated length must throw TransportException.
			read.readRecords(new ByteArrayInputStream(bytes, 0, bytes.length - 1), bytes.length);
			fail();
		} catch (TransportException e) {
		}
	}
}
