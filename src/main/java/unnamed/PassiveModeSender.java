/*
 * Listening side of the sender. run opens a server socket, accepts connections and starts one
 * ClientHandler thread per connection in the workers group. On errors it waits five seconds and
 * reopens the socket, until stopped or cancelled. stop closes the socket, so a waiting accept
 * throws. It also wakes and releases every queue in pendingRequests and pendingResponses so
 * threads waiting on them can return.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class PassiveModeSender extends SenderBase
{
    public PassiveModeSender(ServerSettings settings, SenderCallback callback)
    {
        super(settings, callback);
        pendingRequests = new ArrayList<>(64);
        pendingResponses = new ArrayList<>(64);
        serverSocket = null;
        clientSocket = null;
    }

    @Override
    public final void run()
    {
        threadName = Thread.currentThread().getName();
        while (!stopped && !cancelled)
            try
            {
                // A fresh socket is opened on each pass, and the finally below closes it before
                // any catch runs, so a retry never reuses a failed socket.
                openServerSocket();
                try
                {
                    do
                    {
                        Socket queuedSocket;
                        // The flags are checked after accept returns, so a connection that arrives
                        // after stop or cancel ends the loop instead of getting a handler.
                        if ((queuedSocket = serverSocket.accept()) == null || stopped || cancelled)
                            break;

                        try
                        {
                            ClientHandler handler = new ClientHandler(this, queuedSocket);
                            Thread handlerThread = new Thread(super.workers, handler, "[Thread][IXSender.PassiveMode.MultiThreadHandler]");
                            handlerThread.setPriority(Thread.NORM_PRIORITY);
                            handlerThread.start();
                        }
                        catch (IOException e)
                        {
                            // If setting up the handler throws IOException, the error is logged
                            // and accepting continues.
                            super.logger.logError(new ServerError(e.getMessage()));
                        }
                    }
                    while (true);
                }
                finally
                {
                    closeServerSocket();
                }
            }
            catch (ProtocolException pe)
            {
                // Protocol errors are logged and retried after five seconds; the while condition
                // then decides whether another pass runs.
                super.logger.logError(new ServerError(pe.getMessage()));
                super.throttle.sleep(5000L);
            }
            catch (IOException e)
            {
                // stop closes the server socket to end a waiting accept
                if (stopped)
                    break;
                super.logger.logError(new ServerError(e.getMessage()));
                // Waits before opening the server socket again; stop cuts the wait short.
                super.throttle.sleep(5000L);
            }

        super.throttle.shutdown();
        super.logger.logMessage(threadName + " Completed");
    }

    private final void openServerSocket() throws IOException
    {
        // Secure settings get their socket from IXProtocol. Otherwise a null or empty bind address
        // listens on all local addresses, and a host name is resolved through
        // InetAddress.getByName.
        if (super.settings.isSecure())
        {
            serverSocket = IXProtocol.getSecureServerSocket(super.settings);
        }
        else
        {
            String bindAddress = super.settings.getBindAddress();
            int port = super.settings.getPort();
            int backlog = super.settings.getBacklog();
            if (bindAddress != null && !"".equals(bindAddress))
            {
                InetAddress addr = InetAddress.getByName(bindAddress);
                serverSocket = new ServerSocket(port, backlog, addr);
            }
            else
            {
                serverSocket = new ServerSocket(port, backlog);
            }
        }
    }

    @Override
    public final void stop()
    {
        super.stop();
        if (serverSocket != null)
            closeServerSocket();
        Iterator iter;
        for (iter = pendingRequests.iterator(); iter.hasNext();)
        {
            WaitableQueue r = (WaitableQueue) iter.next();
            // notifyAll must hold the queue's monitor, or Java throws
            // IllegalMonitorStateException; waiters are woken before release is called.
            synchronized (r)
            {
                r.notifyAll();
            }
            r.release();
        }

        for (iter = pendingResponses.iterator(); iter.hasNext();)
        {
            WaitableQueue r = (WaitableQueue) iter.next();
            synchronized (r)
            {
                r.notifyAll();
            }
            r.release();
        }

    }

    /**
     * Errors on close are swallowed, so stop and the finally in run never throw from here.
     */
    private final void closeServerSocket()
    {
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
        }
    }

    ArrayList pendingRequests;
    ArrayList pendingResponses;

    private ServerSocket serverSocket;
    private Socket clientSocket;
    private String threadName;
}
