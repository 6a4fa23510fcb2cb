/*
 * HTTPS through an HTTP proxy. Each socket is an SSL socket opened to the target through the proxy
 * host and port, with the proxy user name and password handed on.
 */
package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

public class HttpsProxyTransport extends HttpsTransport {
    public HttpsProxyTransport(String proxyHost, String proxyPort, String proxyUsername,
                               String proxyPassword) {
        super(proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    protected final Socket openSocket(String host, String port, String method) throws IOException {
        try {
            // The three reflection exceptions caught below become a ProtocolException that carries
            // only their message, not the exception itself.
            SSLSocket sslSocket = SSLSocket.getInstance();
            // Ports arrive as strings. An empty or non-numeric value throws NumberFormatException,
            // which these catches do not convert.
            return sslSocket.getSSLSocketThruProxy(host, Integer.parseInt(port), proxyHost,
                                                   Integer.parseInt(proxyPort), proxyUser, proxyPassword);
        } catch (ClassNotFoundException e) {
            throw new ProtocolException(e.getMessage());
        } catch (InstantiationException e) {
            throw new ProtocolException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    /**
     * Returns the same prefix as HttpsTransport; being final, it cannot be changed by a subclass.
     */
    protected final String getProtocolPrefix() {
        return "https://";
    }
}
