/*
 * Serves one accepted socket for BackupServer on its own thread. The constructor wraps the socket
 * in 32 KB buffered streams, sets the read timeout, creates a receive queue and a send queue, and
 * starts a traffic-logging thread. run starts a timeout checker, registers both queues with the
 * server and authenticates the peer. It then hands the first request to the server, starts sender
 * and receiver threads and waits for both. Whether run succeeds or fails, it unregisters the
 * queues and closes the streams, and on normal exit it logs the throughput.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.MessageFormat;

class IncomingConnection implements Runnable {
	private int state;
	private int counter;
	private TimeoutChecker timeoutChecker;
	private TrafficLogger trafficLogger;
	private ConnectionParams connectionParams;
	private String threadName;
	private InputStream inputStream;
	private OutputStream outputStream;
	private Socket socket;
	private byte connectMode;
	private WaitableQueue receiveQueue;
	private WaitableQueue sendQueue;
	private Block request;

	private final BackupServer server;

	public IncomingConnection(BackupServer server, Socket socket) throws IOException {
		this.server = server;
		state = 1;
		counter = 1;
		this.socket = socket;
		// The cast to int truncates a timeout larger than Integer.MAX_VALUE milliseconds.
		socket.setSoTimeout((int) server.settings.getSocketTimeout());
		outputStream = new BufferedOutputStream(socket.getOutputStream(), 32768);
		inputStream = new BufferedInputStream(socket.getInputStream(), 32768);
		// Resets the server-wide stopped flag, so accepting a connection clears a stop that was
		// set earlier.
		server.stopped = false;
		timeoutChecker = new TimeoutChecker(server);
		receiveQueue = new BoundedQueue(server.settings.getQueueCapacity());
		sendQueue = new BoundedQueue(server.settings.getQueueCapacity());
		trafficLogger = new TrafficLogger(server);
		connectionParams = new ConnectionParams(server);
		// This thread is not placed in server.threadGroup, unlike the timeout checker started in
		// run.
		Thread thread = new Thread(trafficLogger, "[Thread][IXReceiver.TrafficLogger]");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	public final void run() {
		threadName = Thread.currentThread().getName();
		Thread thread = new Thread(server.threadGroup, timeoutChecker, "[Thread][IXReceiver.TimeoutChecker]");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
		// The queues are registered before authentication, so the server holds them while login is
		// pending; the finally block removes them on every path.
		server.getReceiveQueues().add(receiveQueue);
		server.getSendQueues().add(sendQueue);
		try {
			authenticate();
			// request is set only in mode 0; in mode 1 it stays null and null is passed on. A
			// request block of another type throws ClassCastException, which is caught below.
			server.handleRequest((SingleVersionRecord) request);
			server.initQueues(receiveQueue, sendQueue, connectionParams);
			// sendQueue goes to the sender and receiveQueue to the receiver; ReceiverSession pairs
			// them the other way round.
			Thread senderThread = server.startSender(outputStream, connectMode, sendQueue, trafficLogger, timeoutChecker, connectionParams);
			Thread receiverThread = server.startReceiver(inputStream, connectMode, receiveQueue, trafficLogger, timeoutChecker, connectionParams);
			// The sender is joined first, then the receiver, so this line is passed only after
			// both threads have ended.
			senderThread.join();
			receiverThread.join();
		} catch (LoginRefusedException hostException) {
			String text = new StringBuffer().append(threadName).append(" ").append(hostException.getMessage()).toString();
			server.logger.log(text);
			sendErrorResponse();
		} catch (Exception e) {
			String text = new StringBuffer().append(threadName).append(" ").append(e.getMessage()).toString();
			server.logger.log(text);
		} finally {
			closeStreams();
			server.getReceiveQueues().remove(receiveQueue);
			server.getSendQueues().remove(sendQueue);
		}
		timeoutChecker.stop();
		server.logger.log(new StringBuffer().append(threadName).append(" Completed").toString());
		// Bytes per second in whole numbers. For example, 50000 bytes over 2000 ms gives 25000. A
		// connection ended within its first ms counts as 1 ms, not as a division by zero.
		String rate = Logger.formatRate(trafficLogger.byteCount * 1000L / Math.max(1L, System.currentTimeMillis() - trafficLogger.startTime));
		// Whole seconds, rounded down: for example, 2999 ms gives 2.
		long elapsed = (System.currentTimeMillis() - trafficLogger.startTime) / 1000L;
		String summary = MessageFormat.format("{0} Completed. Total {1} byte in {2} sec ({3} byte/sec)", threadName,
				new Long(trafficLogger.byteCount), new Long(elapsed), rate);
		server.logger.log(summary);
	}

	private final void sendErrorResponse() {
		// The error block reuses the handshake sequence and size, and the connectMode set during
		// authenticate.
		Block errorBlock = new ErrorMessage(connectionParams.getHandshakeSequence(), connectionParams.getHandshakeSize(), connectMode);
		try {
			errorBlock.writeBlock(outputStream, server.settings.isChecksumEnabled());
		} catch (Exception e) {
			String message = e.getMessage();
			server.logger.log(new StringBuffer().append(threadName).append(" ").append(message).toString());
		}
	}

	/**
	 * Each close has its own try, so one failure does not stop the rest from closing: input, then
	 * output, then socket.
	 */
	private final void closeStreams() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException ignored) {
		}

		try {
			if (outputStream != null) {
				outputStream.close();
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

	/**
	 * Sets connectMode from the header. It throws LoginRefusedException on bad credentials and
	 * ProtocolException on an unknown mode. Only mode 0 sends a reply block on success.
	 */
	private final void authenticate() throws IOException {
		ConnectHeader header = Block.readAuthResponse(inputStream, server.settings.isChecksumEnabled());
		connectMode = header.getConnectMode();
		// mode 0: credentials arrive in a request block; mode 1: credentials come with the connect header
		if (connectMode == 0) {
			// The request block read here is kept in the request field for run to pass to the
			// server.
			request = Block.readBlock(inputStream, connectMode, server.settings.isChecksumEnabled());
			String userName = request.getRecordString("IX_USER");
			String password = request.getRecordString("IX_PWD");
			// Both modes check credentials with the same settings.isValidLogin call.
			if (server.settings.isValidLogin(userName, password)) {
				new SingleVersionRecord(connectionParams.getHandshakeSequence(), connectionParams.getHandshakeSize(), connectMode).writeBlock(outputStream,
						server.settings.isChecksumEnabled());
			} else {
				throw new LoginRefusedException();
			}
		} else if (connectMode == 1) {
			String userName = header.getUserName();
			String password = header.getPassword();
			if (!server.settings.isValidLogin(userName, password)) {
				throw new LoginRefusedException();
			}
		} else {
			throw new ProtocolException("Invalid connect mode");
		}
	}
}
