package unnamed;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stands in for the backup server, so that the profile download can be tried without one. On the
 * loopback address, over HTTP or HTTPS, it answers POST Constants.fileDir + "GetProfile.obc": the
 * request body is the login's ChunkContainer; when its LOGIN_NAME and PASSWORD match the USER
 * element of DATA_DIR/LOGIN_NAME.xml, that file is the reply, else <Reply><Err/></Reply>.
 * Start: java -cp target/configurator-1.0.jar unnamed.BackupServerStandIn [--https] PORT DATA_DIR
 * HTTPS serves the key of the JDK's default SSLContext, given by -Djavax.net.ssl.keyStore=FILE and
 * -Djavax.net.ssl.keyStorePassword=PASSWORD.
 */
public class BackupServerStandIn
{
	/**
	 * Port 0 takes a free port; the caller stops the server with stop(0).
	 */
	public static HttpServer start(int port, File dataDir, boolean https) throws Exception
	{
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		HttpServer server;
		if (https)
		{
			HttpsServer httpsServer = HttpsServer.create(address, 0);
			httpsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server = httpsServer;
		}
		else
		{
			server = HttpServer.create(address, 0);
		}
		server.createContext(Constants.fileDir + "GetProfile.obc", exchange -> {
			byte[] reply = reply(exchange.getRequestBody().readAllBytes(), dataDir);
			// No length: the client asks in HTTP/1.0 and reads the reply up to the connection's close.
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		return server;
	}

	/**
	 * The user's profile when the request's login name and password match it, else the error reply.
	 */
	private static byte[] reply(byte[] body, File dataDir)
	{
		try
		{
			ChunkContainer request = new ChunkContainer();
			request.readRecords(new ByteArrayInputStream(body), body.length);
			String login = request.getRecordString("LOGIN_NAME");
			File profile = new File(dataDir, login + ".xml");
			// A login name that leads out of the data folder finds no profile.
			if (request.isValid() && dataDir.equals(profile.getParentFile()) && profile.isFile())
			{
				Element user = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(profile).getElementsByTagName("USER").item(0);
				if (user != null && user.getAttribute("LOGIN_NAME").equals(login)
					&& user.getAttribute("PASSWORD").equals(request.getRecordString("PASSWORD")))
				{
					return Files.readAllBytes(profile.toPath());
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Malformed request or profile: " + e);
		}
		return "<Reply><Err/></Reply>".getBytes(StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.err.println("Usage: BackupServerStandIn [--https] PORT DATA_DIR");
			System.exit(2);
		}
		boolean https = "--https".equals(args[0]);
		File dataDir = new File(args[args.length - 1]);
		HttpServer server = start(Integer.parseInt(args[args.length - 2]), dataDir, https);
		System.out.println("Backup-server stand-in: " + (https ? "https" : "http") + "://"
			+ server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()
			+ ", profiles in " + dataDir.getAbsolutePath());
	}
}
