/*
 * Connects out to the receiver, logs in, then hands the open connection to ClientHandler.transfer,
 * which runs the worker threads until the reader ends. run opens the socket, sends the connect
 * request in the configured mode and passes that mode on to transfer. The link field is shared
 * with stop, which may be called from another thread and releases the link's queues so that
 * waiting workers go on. A refused login also stops the sender; any other failure is only logged.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;
import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * A sender that connects out to its receiver (a BackupServer), logs in as ReceiverSession does,
 * and moves the blocks over that one connection.
 */
public class ActiveModeSender extends SenderBase
{
    public ActiveModeSender(ServerSettings settings, SenderCallback callback)
    {
        super(settings, callback);
    }

    @Override
    public final void run()
    {
        String threadName = Thread.currentThread().getName();
        try
        {
            // link stays null if openSocket throws, which is why the finally block and stop both
            // check it before use.
            link = new ClientHandler(this, openSocket());
            link.transfer(sendConnectRequest());
        }
        catch (LoginRefusedException e)
        {
            super.logger.logError(e);
            stop();
        }
        catch (Exception e)
        {
            // This also catches the ProtocolException for an unknown mode. Unlike a refused login,
            // it does not call stop.
            super.logger.logError(new ServerError(e.getMessage()));
        }
        finally
        {
            if (link != null)
                link.close();
        }
        // This is reached on every path, after the socket has been closed.
        super.throttle.shutdown();
        super.logger.logMessage(threadName + " Completed");
    }

    @Override
    public final void stop()
    {
        super.stop();
        // link is null until run has connected, and then there are no queues to release.
        if (link != null)
            link.release();
    }

    /** Mirrors IncomingConnection.authenticate, as ReceiverSession.sendConnectRequest does. */
    private final byte sendConnectRequest() throws IOException
    {
        byte mode = super.settings.getConnectMode();
        boolean checksum = super.settings.isChecksumEnabled();
        // The peer's ClientHandler.run answers mode 0 with a SingleVersionRecord or an
        // ErrorMessage and answers mode 1 with nothing, so only mode 0 reads a reply here.
        if (mode == 0)
        {
            Block.writeLogout(link.output, checksum);
            SingleVersionRecord request = new SingleVersionRecord(0, 0, mode);
            request.putString("IX_USER", super.settings.getUserName());
            request.putString("IX_PWD", super.settings.getPassword());
            request.writeBlock(link.output, checksum);
            if (Block.readBlock(link.input, mode, checksum) instanceof ErrorMessage)
                throw new LoginRefusedException();
        }
        else if (mode == 1)
            Block.writeAuthentication(link.output, super.settings.getUserName(), super.settings.getPassword(), checksum);
        else
            throw new ProtocolException("Invalid connect mode");
        return mode;
    }

    /** An SSL or plain socket, each through an HTTP proxy, a SOCKS proxy or direct. */
    private final Socket openSocket() throws Exception
    {
        String host = super.settings.getHost();
        int port = super.settings.getPort();
        String proxyHost = super.settings.getProxyHost();
        int proxyPort = super.settings.getProxyPort();
        String proxyType = super.settings.getProxyType();
        String proxyUsername = super.settings.getProxyUsername();
        String proxyPassword = super.settings.getProxyPassword();
        if (super.settings.isSslEnabled())
        {
            SSLSocket sslSocket = SSLSocket.getInstance();
            // Any proxy type other than "HTTP" or "SOCK", null included, connects directly, and
            // the proxy values read above then go unused.
            if ("HTTP".equals(proxyType))
                return sslSocket.getSSLSocketThruProxy(host, port, proxyHost, proxyPort, proxyUsername, proxyPassword);
            if ("SOCK".equals(proxyType))
                return sslSocket.getSSLSocketThruSocks(host, port, proxyHost, proxyPort, proxyUsername, proxyPassword);
            return sslSocket.getSSLSocket(host, port);
        }
        if ("HTTP".equals(proxyType))
            return IXProtocol.getSocketThruProxy(host, port, proxyHost, proxyPort, proxyUsername, proxyPassword);
        if ("SOCK".equals(proxyType))
            return IXProtocol.getSocketThruSocks(host, port, proxyHost, proxyPort, proxyUsername, proxyPassword);
        return new Socket(host, port);
    }

    private ClientHandler link;
}
