package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.Security;

import sun.net.www.protocol.http.HttpURLConnection;

/**
 * The HttpTransport class implements HTTP posting capabilities.
 */
public class HttpTransport
{

    static
    {
        // These settings are JVM-wide and applied once at class load: connect timeout 180000 ms (3
        // min), read timeout 1800000 ms (30 min).
        System.setProperty("sun.net.client.defaultConnectTimeout", "180000");
        System.setProperty("sun.net.client.defaultReadTimeout", "1800000");

        // Successful DNS lookups are cached for 10800 s (3 h). Failed lookups are not cached, so a
        // retry resolves again.
        Security.setProperty("sun.net.inetaddr.ttl", "10800");
        Security.setProperty("networkaddress.cache.ttl", "10800");
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
        Security.setProperty("networkaddress.cache.negative.ttl", "0");

    }

    /**
     * Socket timeout value
     */
    protected int timeoutMillis;

    /**
     * The proxy host
     */
    protected String proxyHost;

    /**
     * The proxy port
     */
    protected String proxyPort;

    /**
     * Proxy user name
     */
    protected String proxyUser;

    /**
     * Proxy user password.
     */
    protected String proxyPassword;

    /**
     * User agent to be sent with HTTP POST
     */
    protected String userAgent;

    /**
     * Constructor with socket timeout value.
     */
    public HttpTransport(int timeout)
    {
        // No proxy: empty host and port "0".
        this("", "0", timeout);
    }

    /**
     * Default constructor. 
     */
    public HttpTransport()
    {
        // 30 * 60 * 1000 = 1800000 ms. This 30 min socket timeout is the default for every
        // constructor without a timeout argument.
        this(30 * 60 * 1000);
    }

    /**
     * Constructor with proxy host and port.
     */
    public HttpTransport(String host, String port)
    {
        this(host, port, 30 * 60 * 1000);
    }

    /**
     * Constructor with proxy host, port and socket timeout value.
     */
    public HttpTransport(String host, String port, int timeout)
    {
        this(host, port, "", "", timeout);
    }

    /**
     * Constructor with proxy host, port, user and password.
     */
    public HttpTransport(String host, String port, String user, String password)
    {
        this(host, port, user, password, 30 * 60 * 1000);
    }

    /**
     * Constructor with proxy host, port, user, password and socket timeout value.
     */
    public HttpTransport(String host, String port, String user, String password, int timeout)
    {
        this.proxyHost = host;
        this.proxyPort = port;
        this.proxyUser = user;
        this.proxyPassword = password;
        this.timeoutMillis = timeout;

        // determine the user agent for this VM
        try
        {
            // Falls back to a vendor and version string when the JVM-internal user agent cannot be
            // read.
            this.userAgent = HttpURLConnection.userAgent;
        }
        catch (Exception ex)
        {
            this.userAgent =
               "Java vendor="
                  + BuildFlags.javaVendor
                  + " version="
                  + BuildFlags.javaVersion;
         }
    }

    /**
     * Post request to the URL and read the reply headers.
     * @param host Server's IP Address
     * @param port Server's port
     * @param url URL to post
     * @param outStream output data to server
      * @return InputStream to read from
     */
    public InputStream postRequest(
        String host,
        String port,
        String url,
        byte[] outStream)
        throws IOException
    {
        Socket socket = openSocket(host, port, "POST");
        // This read timeout applies to every read on the returned stream, including the reply
        // body.
        socket.setSoTimeout(timeoutMillis);
        socket.setReceiveBufferSize(4096);
        socket.setSendBufferSize(4096);

        // Http initial request header
        String urlMethod = this.getProtocolPrefix() + host + ":" + port + url;

        // An HTTP/1.0 request with the absolute URL in the request line, built from
        // getProtocolPrefix, host, port and url. Content-length is 0 for a null body.
        String header =
            "POST "
                + urlMethod
                + " "
                + "HTTP/1.0"
                + "\r\n"
                + "Content-type: application/x-www-form-urlencoded\r\n"
                + "Content-length: "
                + Integer.toString(outStream == null ? 0 : outStream.length)
                + "\r\n"
                + "Accept: * /*\r\n"
                + "Accept-Language: en-us\r\n"
                + "User-Agent: "
                + userAgent
                + "\r\n"
                + "Connection: Keep-Alive"
                + "\r\n"
                + "Proxy-Connection: Keep-Alive"
                + "\r\n"
                + "\r\n";

        OutputStream os = socket.getOutputStream();
        // Header bytes use the platform default charset.
        os.write(header.getBytes());
        os.write(outStream);
        os.flush();

        InputStream is = socket.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is, 4096);
        // Reply headers are read and discarded before returning, so the caller's first byte is the
        // body.
        HttpResponseStream httpResp = new HttpResponseStream(socket, bis, os);

        // Read reply headers from server
        readHeaders(httpResp);

        return httpResp;
    }

    /**
     * Subclasses override this to change the URL scheme.
     */
    protected String getProtocolPrefix()
    {
        return "http://";
    }

    protected Socket openSocket(String address, String port, String method)
        throws IOException
    {
        // port must be a decimal string, otherwise NumberFormatException is thrown.
        return new Socket(address, Integer.parseInt(port));
    }

    protected static final String[] readHeaders(InputStream is) throws IOException
    {

        // The last four characters form a sliding window, and CR LF CR LF ends the headers.
        // Returns null if the stream ends first.
        char ch, c2, c3, c4;
        ch = c2 = c3 = c4 = '\000';

        StringBuffer buf = new StringBuffer(256);

        try
        {
            while (true)
            {

                int i;
                if ((i = is.read()) == -1)
                {
                    return null;
                }
                buf.append((char) i);
                ch = c2;
                c2 = c3;
                c3 = c4;
                c4 = (char) i;
                if (ch == '\r' && c2 == '\n' && c3 == '\r' && c4 == '\n')
                {
                    return XmlEscaper.split(buf.toString(), "\r\n");
                }
            }
        }
        finally
        {
            // do nothing
        }

    }

}
