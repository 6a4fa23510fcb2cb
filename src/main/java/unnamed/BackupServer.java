package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server side of the link: it listens for active senders and serves each accepted socket with
 * an IncomingConnection thread, until shut down. The socket is bound in the constructor, so a
 * caller may connect as soon as it returns.
 */
public class BackupServer extends BaseSession {
    private final List receiveQueues = new CopyOnWriteArrayList();
    private final List sendQueues = new CopyOnWriteArrayList();
    private final ServerSocket serverSocket;

    public BackupServer(ServerSettings settings, ConnectionOptions options) throws IOException {
        super(settings, options);
        if (settings.isSecure()) {
            serverSocket = IXProtocol.getSecureServerSocket(settings);
        } else {
            // No bind address listens on all interfaces.
            String bindAddress = settings.getBindAddress();
            InetAddress address = bindAddress == null || "".equals(bindAddress) ? null
                    : InetAddress.getByName(bindAddress);
            serverSocket = new ServerSocket(settings.getPort(), settings.getBacklog(), address);
        }
    }

    /** The port listened on; the settings' port, or the one picked for port 0. */
    public final int getLocalPort() {
        return serverSocket.getLocalPort();
    }

    public final void run() {
        String threadName = Thread.currentThread().getName();
        try {
            while (!stopped) {
                Socket socket = serverSocket.accept();
                try {
                    Thread thread = new Thread(threadGroup, new IncomingConnection(this, socket),
                            "[Thread][IXReceiver.IncomingConnection]");
                    thread.setPriority(Thread.NORM_PRIORITY);
                    thread.start();
                } catch (IOException e) {
                    logger.logException(e);
                }
            }
        } catch (IOException e) {
            // shutdown closes the server socket, which ends accept with an exception.
            if (!stopped) {
                logger.logException(e);
            }
        }
        logger.log(threadName + " Completed");
    }

    /** Every open connection's queues, so that shutdown can release them. */
    final List getReceiveQueues() {
        return receiveQueues;
    }

    final List getSendQueues() {
        return sendQueues;
    }

    /** The mode-0 request block of a connection that logged in; null in mode 1. */
    final void handleRequest(SingleVersionRecord request) {
        if (request != null) {
            logger.log("Login of " + request.getRecordString("IX_USER"));
        }
    }

    /** Stops listening and releases every connection's queues. */
    public final void shutdown() {
        super.shutdown();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Object queue : receiveQueues) {
            ((WaitableQueue) queue).release();
        }
        for (Object queue : sendQueues) {
            ((WaitableQueue) queue).release();
        }
    }
}
