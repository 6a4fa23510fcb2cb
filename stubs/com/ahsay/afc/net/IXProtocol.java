package com.ahsay.afc.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.SSLServerSocketFactory;

import unnamed.ServerSettings;

/**
 * Stands in for the outside library's socket helpers, on the JDK: plain sockets to a host through
 * an HTTP proxy (a CONNECT tunnel) or through a SOCKS proxy (java.net.Proxy), and a TLS server
 * socket.
 */
public class IXProtocol
{
	/**
	 * A TLS server socket on the settings' port, backlog and bind address (unset: all). It serves
	 * the key of the JDK's default SSLContext, given by -Djavax.net.ssl.keyStore=FILE and
	 * -Djavax.net.ssl.keyStorePassword=PASSWORD, as the backup-server stand-in does.
	 */
	public static ServerSocket getSecureServerSocket(ServerSettings settings) throws IOException
	{
		String bindAddress = settings.getBindAddress();
		return SSLServerSocketFactory.getDefault().createServerSocket(settings.getPort(), settings.getBacklog(),
			bindAddress == null || "".equals(bindAddress) ? null : InetAddress.getByName(bindAddress));
	}

	/**
	 * A tunnel through the HTTP proxy, with Basic credentials when a user is given. The proxy's
	 * reply is read a byte at a time up to its blank line, so none of the tunnel's bytes is taken.
	 */
	public static Socket getSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
		String user, String password) throws IOException
	{
		Socket socket = new Socket(proxyHost, proxyPort);
		StringBuffer request = new StringBuffer();
		request.append("CONNECT ").append(host).append(":").append(port).append(" HTTP/1.0\r\n");
		request.append("Host: ").append(host).append(":").append(port).append("\r\n");
		if (user != null && !"".equals(user))
		{
			String credentials = user + ":" + password;
			request.append("Proxy-Authorization: Basic ")
				.append(Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
				.append("\r\n");
		}
		request.append("\r\n");
		OutputStream out = socket.getOutputStream();
		out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
		out.flush();

		InputStream in = socket.getInputStream();
		StringBuffer reply = new StringBuffer();
		while (reply.length() < 4 || !"\r\n\r\n".equals(reply.substring(reply.length() - 4)))
		{
			int c = in.read();
			if (c == -1)
			{
				socket.close();
				throw new IOException("The proxy closed the connection before its reply");
			}
			reply.append((char) c);
		}
		String statusLine = reply.substring(0, reply.indexOf("\r\n"));
		String[] status = statusLine.split(" ");
		if (status.length < 2 || !"200".equals(status[1]))
		{
			socket.close();
			throw new IOException("The proxy refused the tunnel: " + statusLine);
		}
		return socket;
	}

	/**
	 * A connection through the SOCKS proxy, which resolves the host itself. A user given is
	 * offered to the proxy through the JDK's default Authenticator.
	 */
	public static Socket getSocketThruSocks(String host, int port, String proxyHost, int proxyPort,
		final String user, final String password) throws IOException
	{
		if (user != null && !"".equals(user))
		{
			Authenticator.setDefault(new Authenticator()
			{
				protected PasswordAuthentication getPasswordAuthentication()
				{
					return new PasswordAuthentication(user, password.toCharArray());
				}
			});
		}
		Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort)));
		socket.connect(InetSocketAddress.createUnresolved(host, port));
		return socket;
	}
}
