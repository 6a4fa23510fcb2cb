/*
 * Runs a client-side session that connects out to a server and keeps reconnecting until it is
 * stopped or finished. The constructor creates the two queues, the timeout checker, the connection
 * parameters and the traffic logger, and starts the logger thread. Each pass of the loop opens a
 * socket, directly or through an HTTP or SOCKS proxy and optionally over SSL. It then sends the
 * connect request for the configured mode, runs sender and receiver threads until both end, and
 * closes the socket. shutdown wakes any thread waiting on either queue and closes both; a refused
 * login calls it before throwing.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;
import com.ahsay.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.MessageFormat;

public class ReceiverSession extends BaseSession {
    private  Socket socket = null;
    private  InputStream inputStream = null;
    private  OutputStream outputStream = null;
    private  TimeoutChecker timeoutChecker;
    private  TrafficLogger trafficLogger;
    private  ConnectionParams connectionParams;
    private  String threadName;
    private  byte connectMode;
    private  WaitableQueue receiveQueue;
    private  WaitableQueue sendQueue;

    public ReceiverSession(ServerSettings settings, ConnectionOptions options) {
        super(settings, options);
        // Clears the inherited stopped flag, so the first check in run does not end the loop at
        // once.
        super.stopped = false;
        receiveQueue = new BoundedQueue(settings.getQueueCapacity());
        sendQueue = new BoundedQueue(settings.getQueueCapacity());
        // TimeoutChecker, ConnectionParams and TrafficLogger take this session as their owner,
        // where IncomingConnection passes its BackupServer.
        timeoutChecker = new TimeoutChecker(this);
        connectionParams = new ConnectionParams(this);
        trafficLogger = new TrafficLogger(this);
        Thread thread = new Thread(trafficLogger, "[Thread][IXReceiver.TrafficLogger]");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    public final void run() {
        threadName = Thread.currentThread().getName();
        Thread thread = new Thread(super.threadGroup, timeoutChecker,
                "[Thread][IXReceiver.TimeoutChecker]");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
        // Queues are set up once, before the loop, so the same queues are used across reconnects.
        initQueues(receiveQueue, sendQueue, connectionParams);
        do {
            // Checked at the top of each pass, so a stop between passes ends the loop without
            // opening another socket.
            if (super.stopped || super.finished) {
                break;
            }
            try {
                openSocket();
                try {
                    sendConnectRequest();
                    // receiveQueue goes to the sender and sendQueue to the receiver, the reverse
                    // of the pairing in IncomingConnection.
                    Thread senderThread = startSender(outputStream, connectMode,
                            receiveQueue, trafficLogger, timeoutChecker, connectionParams);
                    Thread receiverThread = startReceiver(inputStream, connectMode,
                            sendQueue, trafficLogger, timeoutChecker, connectionParams);
                    senderThread.join();
                    receiverThread.join();
                } finally {
                    // The socket is closed after every pass, including a failed handshake, before
                    // the loop decides whether to retry.
                    closeSockets();
                }
            } catch (Exception e) {
                // An error after stop or finish ends the loop quietly; any other error is logged
                // and the next pass reconnects at once, with no delay between attempts.
                if (super.stopped || super.finished) {
                    break;
                }
                super.logger.logException(e);
            }
        } while (true);
        timeoutChecker.stop();
        super.waiter.release();
        // Bytes per second in whole numbers. For example, 50000 bytes over 2000 ms gives 25000. A
        // session ended within its first ms counts as 1 ms, not as a division by zero.
        String rate = Logger.formatRate(trafficLogger.byteCount * 1000L
                / Math.max(1L, System.currentTimeMillis() - trafficLogger.startTime));
        // Whole seconds, rounded down: for example, 2999 ms gives 2.
        long elapsed = (System.currentTimeMillis() - trafficLogger.startTime) / 1000L;
        String summary = MessageFormat.format("{0} Completed. Total {1} byte in {2} sec ({3} byte/sec)", threadName,
                new Long(trafficLogger.byteCount), new Long(elapsed), rate);
        super.logger.log(summary);
    }

    private final void sendConnectRequest() throws IOException {
        // The mode is read from settings on every connect, so a changed setting takes effect at
        // the next reconnect.
        connectMode = super.settings.getConnectMode();
        if (connectMode == 0) {
            Block.writeLogout(outputStream, super.settings.isChecksumEnabled());
            SingleVersionRecord request = new SingleVersionRecord(connectionParams.getHandshakeSequence(),
                    connectionParams.getHandshakeSize(), connectMode);
            // These record keys are the ones IncomingConnection reads in mode 0.
            request.putString("IX_USER", super.settings.getUserName());
            request.putString("IX_PWD", super.settings.getPassword());
            request.writeBlock(outputStream, super.settings.isChecksumEnabled());
            Block response = Block.readBlock(inputStream, connectMode, super.settings.isChecksumEnabled());
            // An ErrorMessage reply means the login was refused. Both queues are closed before
            // LoginRefusedException is thrown.
            if (response instanceof ErrorMessage) {
                shutdown();
                throw new LoginRefusedException();
            }
        } else if (connectMode == 1) {
            // Mode 1 sends the credentials in a single write and reads no reply, matching
            // IncomingConnection, which sends none in that mode.
            Block.writeAuthentication(outputStream, super.settings.getUserName(),
                    super.settings.getPassword(), super.settings.isChecksumEnabled());
        } else {
            throw new ProtocolException("Invalid connect mode");
        }
    }

    private final void openSocket() throws IOException {
        String host = super.settings.getHost();
        int port = super.settings.getPort();
        // A proxy type of HTTP or SOCK selects the proxied helpers below; any other value, null
        // included, connects directly.
        String proxyHost = super.settings.getProxyHost();
        int proxyPort = super.settings.getProxyPort();
        String proxyType = super.settings.getProxyType();
        String proxyUsername = super.settings.getProxyUsername();
        String proxyPassword = super.settings.getProxyPassword();
        try {
            if (super.settings.isSslEnabled()) {
                SSLSocket sslSocket = SSLSocket.getInstance();
                if ("HTTP".equals(proxyType)) {
                    socket = sslSocket.getSSLSocketThruProxy(host, port, proxyHost,
                                                             proxyPort, proxyUsername, proxyPassword);
                } else if ("SOCK".equals(proxyType)) {
                    socket = sslSocket.getSSLSocketThruSocks(host, port, proxyHost,
                                                             proxyPort, proxyUsername, proxyPassword);
                } else {
                    socket = sslSocket.getSSLSocket(host, port);
                }
            } else if ("HTTP".equals(proxyType)) {
                socket = IXProtocol.getSocketThruProxy(host, port, proxyHost,
                                                       proxyPort, proxyUsername, proxyPassword);
            } else if ("SOCK".equals(proxyType)) {
                socket = IXProtocol.getSocketThruSocks(host, port, proxyHost,
                                                       proxyPort, proxyUsername, proxyPassword);
            } else {
                socket = new Socket(host, port);
            }
            socket.setSoTimeout((int) super.settings.getSocketTimeout());
            // Output is unbuffered here, while input is buffered at the configured size;
            // IncomingConnection buffers both at 32 KB.
            outputStream = socket.getOutputStream();
            inputStream = new BufferedInputStream(socket.getInputStream(),
                                                  super.settings.getBufferSize());
        } catch (ClassNotFoundException e) {
            throw new ProtocolException(e.getMessage());
        } catch (InstantiationException e) {
            throw new ProtocolException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new ProtocolException(e.getMessage());
        }
    }

    public final void shutdown() {
        super.shutdown();
        // notifyAll requires holding the queue's monitor, or it throws
        // IllegalMonitorStateException; it wakes waiters before the queue is closed.
        synchronized (receiveQueue) {
            receiveQueue.notifyAll();
        }
        receiveQueue.close();
        synchronized (sendQueue) {
            sendQueue.notifyAll();
        }
        sendQueue.close();
    }

    /**
     * Closes output, then input, then the socket, each in its own try so one failure does not skip
     * the others.
     */
    private final void closeSockets() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
