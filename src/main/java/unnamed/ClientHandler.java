package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one peer of a sender on its socket. For the passive sender, run answers the peer's
 * connect request as IncomingConnection does, then moves the blocks; the active sender makes its
 * own request and calls transfer.
 */
class ClientHandler implements Runnable
{
    /** Registers the queues with the passive sender, whose stop releases them. */
    public ClientHandler(PassiveModeSender sender, Socket socket) throws IOException
    {
        this((SenderBase) sender, socket);
        sender.pendingRequests.add(requests);
        sender.pendingResponses.add(responses);
    }

    ClientHandler(SenderBase owner, Socket socket) throws IOException
    {
        this.owner = owner;
        this.socket = socket;
        socket.setSoTimeout((int) owner.settings.getSocketTimeout());
        output = new BufferedOutputStream(socket.getOutputStream(), 32768);
        input = new BufferedInputStream(socket.getInputStream(), 32768);
        requests = new BoundedQueue(owner.settings.getQueueCapacity());
        // Sent blocks wait here for their confirmation; in connect mode 1 that is all of them.
        responses = new BoundedQueue(Integer.MAX_VALUE);
    }

    public final void run()
    {
        threadName = Thread.currentThread().getName();
        try
        {
            boolean checksum = owner.settings.isChecksumEnabled();
            ConnectHeader header = Block.readAuthResponse(input, checksum);
            byte mode = header.getConnectMode();
            String userName = header.getUserName();
            String password = header.getPassword();
            if (mode == 0)
            {
                Block request = Block.readBlock(input, mode, checksum);
                userName = request.getRecordString("IX_USER");
                password = request.getRecordString("IX_PWD");
            }
            else if (mode != 1)
                throw new ProtocolException("Invalid connect mode");
            // Only mode 0 answers the login.
            boolean valid = owner.settings.isValidLogin(userName, password);
            if (mode == 0)
            {
                Block answer = valid ? new SingleVersionRecord(0, 0, mode) : new ErrorMessage(0, 0, mode);
                answer.writeBlock(output, checksum);
            }
            if (!valid)
                throw new LoginRefusedException();
            transfer(mode);
        }
        catch (LoginRefusedException e)
        {
            owner.logger.logError(e);
            owner.stop();
        }
        catch (Exception e)
        {
            owner.logger.logMessage(threadName + " " + e.getMessage());
        }
        finally
        {
            close();
        }
        // The passive sender checks its flags after each accept: a connection of its own wakes it.
        if (owner.stopped || owner.cancelled)
            try
            {
                new Socket(socket.getLocalAddress(), socket.getLocalPort()).close();
            }
            catch (IOException e)
            {
            }
        owner.logger.logMessage(threadName + " Completed");
    }

    /** Runs the sender's worker threads on this connection until the reader ends. */
    final void transfer(byte mode) throws InterruptedException
    {
        owner.markActivity();
        RateSampler sampler = new RateSampler(owner);
        BlockCounter counter = new BlockCounter();
        TimeoutWatchdog watchdog = new TimeoutWatchdog(owner);
        new Thread(owner.workers, sampler, "[Thread][IXSender.RateSampler]").start();
        new Thread(owner.workers, watchdog, "[Thread][IXSender.TimeoutWatchdog]").start();
        owner.startPreloader(requests, responses, sampler, counter);
        Thread writer = owner.startOutputSender(output, mode, requests, responses, sampler, counter);
        Thread reader = owner.startInputReader(input, mode, requests, responses, sampler, counter);
        writer.join();
        // A stopped sender's reader may still wait for the peer: closing the socket ends it.
        if (owner.stopped)
            close();
        reader.join();
        watchdog.stop();
    }

    /** Lets every worker waiting on this connection's queues go on. */
    final void release()
    {
        requests.release();
        responses.release();
    }

    final void close()
    {
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
    }

    private String threadName;
    private final SenderBase owner;
    private final Socket socket;
    final InputStream input;
    final OutputStream output;
    private final WaitableQueue requests;
    private final WaitableQueue responses;
}
