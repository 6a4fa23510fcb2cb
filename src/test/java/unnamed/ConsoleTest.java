package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class ConsoleTest {
	private static final String SETUP = "demo\ndemo123\nk1\nAES\nECB\nk2\nTwofish\nCBC\n";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private File install, data;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back for custom.xml
		// and the assertions.
		server = BackupServerStandIn.start(0, new File("stubs/data"), false);
		install = tmp.getRoot();
		data = new File(install, "data");
		Files.writeString(new File(install, "custom.xml").toPath(), "<custom><protocol>HTTP</protocol><host>localhost</host><port>"
				+ server.getAddress().getPort() + "</port><backupServer>main</backupServer></custom>");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Runs the program on input whose available() is 0, so no line is thrown away. */
	private String run(String input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()) {
			public int available() {
				return 0;
			}
		});
		System.setOut(new PrintStream(buf, true));
		try {
			new TransferStateMachine(new AppConfig(install.getPath(), data.getPath())).run();
		} finally {
			// Restoring the streams in finally keeps a failing run from leaving later tests
			// reading scripted input.
			System.setIn(in);
			System.setOut(out);
		}
		Thread.sleep(50); // lets the password printer stop
		return buf.toString();
	}

	private ProfileConfig profile() throws Exception {
		return new AppConfig(install.getPath(), data.getPath()).getProfileConfig();
	}

	@Test(timeout = 20000)
	public void firstStartAsksEachBackupSetThenMenu() throws Exception {
		// After setup, 9 is refused with Invalid Choice before 1 and 5; every script here that
		// reaches the menu ends with 5.
		String out = run(SETUP + "9\n1\n5\n");
		assertTrue(out, out.contains("Invalid Choice"));
		assertTrue(out, out.contains("Login Name: demo\nPassword: demo123\nBackup Server: main"));
		assertTrue(out, out.contains("Protocol: http"));
		assertTrue(out, out.contains(" : Key='k1' Algorithm='AES' Mode='ECB' RunScheduledBackup='Yes'"));
		assertTrue(out, out.contains(" : Key='k2' Algorithm='Twofish' Mode='CBC' RunScheduledBackup='Yes'"));
		ProfileConfig profile = profile();
		assertEquals("demo123", profile.getPassword());
		assertEquals("localhost:" + server.getAddress().getPort(), profile.getServerAddress());
		assertEquals(2, profile.getEncryptionMap().size());
	}

	@Test(timeout = 20000)
	public void firstStartRefusedOrEmptyLoginEnds() throws Exception {
		// Both a refused password and an empty login name end the run without saving a profile,
		// which the file check confirms.
		assertTrue(run("demo\nwrong\n").contains("Incorrect login/password"));
		run("\n");
		assertFalse(profile().getFile().exists());
	}

	@Test(timeout = 20000)
	public void secondStartRefusesWrongPassword() throws Exception {
		run(SETUP + "5\n");
		// The wrong password gives Login failed and the reset hint; the retry reaches the main
		// menu and does not ask for encryption keys again.
		String out = run("demo\nwrong\ndemo\ndemo123\n5\n");
		assertTrue(out, out.contains("Login failed") && out.contains("To reset your profile, just delete " + profile().getFile().getAbsolutePath()));
		assertTrue(out, out.contains("Main Menu:"));
		assertFalse(out, out.contains("Encryption Key"));
	}

	@Test(timeout = 20000)
	public void changePassword() throws Exception {
		// Option 2 three times: two new passwords that differ, then two empty ones, then a
		// matching pair, which is the one saved.
		String out = run(SETUP + "2\nnew1\nnew2\n2\n\n\n2\nnew1\nnew1\n5\n");
		assertTrue(out, out.contains("do not match") && out.contains("must not be empty"));
		assertEquals("new1", profile().getPassword());
	}

	@Test(timeout = 20000)
	public void changeNetwork() throws Exception {
		// The first pass refuses ftp, then takes https, a server, proxy and SOCKS values; the
		// second pass answers "-" for the HTTP proxy host, so the saved host becomes null while
		// its port stays 3128.
		String out = run(SETUP + "3\nftp\nhttps\nhost:99\nproxy\n3128\n\n\n\n\ns5\n1080\nu\np\n1\n3\n\n\n-\n\n\n\n\n\n\n\n\n\n5\n");
		assertTrue(out, out.contains("Invalid protocol"));
		assertTrue(out, out.contains("Server: host:99\nProtocol: https\nHTTP proxy host: proxy\nHTTP proxy port: 3128\nSock5 host: s5\nSock5 port: 1080\nProxy username: u\nProxy password: p"));
		ProfileConfig profile = profile();
		assertEquals("host:99", profile.getServerAddress());
		assertNull(profile.getHttpProxyHost());
		assertEquals("3128", profile.getHttpProxyPort());
	}

	@Test(timeout = 20000)
	public void flipScheduledBackup() throws Exception {
		// 0 is refused as Invalid input; the output shows both settings, and the saved map ends
		// with exactly one set switched off.
		String out = run(SETUP + "4\n0\n1\nn\n1\n5\n");
		assertTrue(out, out.contains("Invalid input"));
		assertTrue(out, out.contains("RunScheduledBackup='No'") && out.contains("RunScheduledBackup='Yes'"));
		assertEquals(1, profile().getBackupSets().values().stream().filter(Boolean.FALSE::equals).count());
	}

	@Test(timeout = 20000)
	public void endOfInputEndsProgram() throws Exception {
		run(SETUP);
		// Input that stops after a menu choice, and input that stops partway through a typed
		// password, both end the program with End of input; the timeout would catch a hang.
		assertTrue(run("demo\ndemo123\n1\n").contains("End of input"));
		assertTrue(run("demo\ndemo1").contains("End of input")); // within the password, before a newline
	}

	@Test
	public void proxyOfProtocolAndSocks() throws Exception {
		File file = new File(data, "p.sys");
		data.mkdirs();
		// With protocol https, the proxy getters read the Https keys and the SOCKS getters read
		// the Sock4 keys; no proxy user key gives null.
		Files.writeString(file.toPath(), "Protocol=https\nHttpProxyHost=a\nHttpsProxyHost=b\nHttpsProxyPort=2\nSock4Host=c\nSock4Port=3\n");
		ProfileConfig profile = new ProfileConfig(file);
		profile.load();
		assertEquals("b", profile.getProxyHost());
		assertEquals("2", profile.getProxyPort());
		assertEquals("c", profile.getSocksHost());
		assertEquals("3", profile.getSocksPort());
		assertNull(profile.getProxyUser());
		// After switching to http the host comes from HttpProxyHost, and the port is null because
		// the file has no HttpProxyPort.
		profile.setProtocol("http");
		assertEquals("a", profile.getProxyHost());
		assertNull(profile.getProxyPort());
	}
}
