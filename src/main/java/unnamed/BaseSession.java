package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the receiver side: ReceiverSession and BackupServer. Each connection runs a receiver
 * thread, which reads the peer's blocks, hands each data block to the caller and queues the
 * answers, and a sender thread, which writes those answers to the peer.
 */
public abstract class BaseSession implements Runnable {
    /** Put by the receiver thread when it ends without an EndBlock, so the sender thread ends too. */
    private static final Object END = new Object();

    /** All threads of the connections join this group. */
    protected ThreadGroup threadGroup = new ThreadGroup("[ThreadGroup][IXReceiver.Workers]");

    protected boolean stopped = false;

    /** Set once an EndBlock has been received. */
    protected boolean finished = false;

    protected Waiter waiter = new Waiter();

    protected ConnectionOptions logger;

    protected ServerSettings settings;

    BaseSession(ServerSettings settings, ConnectionOptions logger) {
        this.settings = settings;
        this.logger = logger;
    }

    public abstract void run();

    /**
     * Links a connection's two queues. Either of them may be handed to the receiver thread
     * (IncomingConnection and ReceiverSession pair them in opposite order): the receiver thread
     * puts its answers into the other one, the one the sender thread takes from.
     */
    final void initQueues(WaitableQueue first, WaitableQueue second, ConnectionParams params) {
        params.firstQueue = first;
        params.secondQueue = second;
    }

    final Thread startSender(OutputStream output, byte mode, WaitableQueue queue, TrafficLogger traffic,
            TimeoutChecker checker, ConnectionParams params) {
        return start(() -> send(output, queue), "[Thread][IXReceiver.Sender]");
    }

    final Thread startReceiver(InputStream input, byte mode, WaitableQueue queue, TrafficLogger traffic,
            TimeoutChecker checker, ConnectionParams params) {
        WaitableQueue answers = queue == params.firstQueue ? params.secondQueue : params.firstQueue;
        return start(() -> receive(input, mode, answers, traffic, checker), "[Thread][IXReceiver.Receiver]");
    }

    private Thread start(Runnable task, String name) {
        Thread thread = new Thread(threadGroup, task, name);
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
        return thread;
    }

    /**
     * Writes the answers until an EndBlock or the end mark. After a failed write it only takes
     * the rest, so that none is left in a queue that a reconnect reuses.
     */
    private void send(OutputStream output, WaitableQueue answers) {
        String threadName = Thread.currentThread().getName();
        boolean failed = false;
        try {
            Object answer;
            while ((answer = answers.take()) instanceof Block) {
                if (!failed) {
                    try {
                        ((Block) answer).writeBlock(output, settings.isChecksumEnabled());
                    } catch (IOException e) {
                        logger.log(threadName + " " + e.getMessage());
                        failed = true;
                    }
                }
                if (answer instanceof EndBlock) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            logger.logException(e);
        }
        logger.log(threadName + " Completed");
    }

    /**
     * In mode 0 each DataBlock is answered with a ControlBlock whose size is its sequence (in mode
     * 1 the sender reads one answer only); in both modes the EndBlock is answered with an EndBlock
     * whose size is the last sequence received, and ends the connection.
     */
    private void receive(InputStream input, byte mode, WaitableQueue answers, TrafficLogger traffic,
            TimeoutChecker checker) {
        String threadName = Thread.currentThread().getName();
        Object last = END;
        int sequence = 0;
        try {
            while (!stopped) {
                checker.markActivity(input);
                Block block = Block.readBlock(input, mode, settings.isChecksumEnabled());
                traffic.byteCount += block.getWireSize();
                if (block instanceof DataBlock) {
                    sequence = block.getSequence();
                    logger.blockReceived((DataBlock) block);
                    if (mode == 0) {
                        answers.put(new ControlBlock(sequence, sequence, mode));
                    }
                } else if (block instanceof EndBlock) {
                    finished = true;
                    last = new EndBlock(sequence, sequence, mode);
                    break;
                }
            }
        } catch (Exception e) {
            logger.log(threadName + " " + e.getMessage());
        }
        checker.markActivity(null);
        try {
            answers.put(last);
        } catch (InterruptedException e) {
            logger.logException(e);
        }
        logger.log(threadName + " Completed");
    }

    /** Stops the session: no reconnect, no further connection. */
    public void shutdown() {
        stopped = true;
        waiter.release();
    }
}
