package com.ahsay.afc.net;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for the outside library's SSL socket maker, on the JDK's javax.net.ssl: TLS client
 * sockets from the default SSLContext (so -Djavax.net.ssl.trustStore decides which servers are
 * trusted), straight to the server or over an IXProtocol tunnel. The server's name is checked
 * against its certificate.
 */
public class SSLSocket
{
	public static SSLSocket getInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return new SSLSocket();
	}

	public Socket getSSLSocket(String host, int port) throws IOException
	{
		return overTls(new Socket(host, port), host, port);
	}

	public Socket getSSLSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
		String user, String password) throws IOException
	{
		return overTls(IXProtocol.getSocketThruProxy(host, port, proxyHost, proxyPort, user, password),
			host, port);
	}

	public Socket getSSLSocketThruSocks(String host, int port, String proxyHost, int proxyPort,
		String user, String password) throws IOException
	{
		return overTls(IXProtocol.getSocketThruSocks(host, port, proxyHost, proxyPort, user, password),
			host, port);
	}

	private static Socket overTls(Socket plain, String host, int port) throws IOException
	{
		SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) factory.createSocket(plain, host, port, true);
		SSLParameters params = socket.getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		socket.setSSLParameters(params);
		socket.startHandshake();
		return socket;
	}
}
