/*
 * Receiving loop. It first takes the oldest outstanding sent block from sendQueue, then reads each
 * incoming block and counts its wire bytes in the sampler. It passes to logger.handleBlock every
 * sent block whose sequence does not exceed the incoming one. Control blocks go to
 * logger.handleControl. A data block, an end block (which also sets owner.cancelled) or any block
 * in mode 1 ends the loop, and an IOException stops the owner.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class BlockReader implements Runnable
{
    public BlockReader(SenderBase owner, InputStream input, byte mode, WaitableQueue inQueue, WaitableQueue sendQueue, RateSampler statsCollector, BlockCounter counter)
    {
        this.owner = owner;
        this.input = input;
        this.mode = mode;
        this.inQueue = inQueue;
        this.sendQueue = sendQueue;
        this.statsCollector = statsCollector;
        this.counter = counter;
    }

    public final void run()
    {
        threadName = Thread.currentThread().getName();
        Block lastSent = null;
        while (true)
        {
            try
            {
                // Blocks until the sender has queued at least one block, so reading never starts
                // before something was sent.
                if (lastSent == null)
                    lastSent = (Block) sendQueue.take();

                Block nextIn = Block.readBlock(input, mode, owner.settings.getCompressionEnabled());
                owner.markActivity();

                synchronized (statsCollector)
                {
                    long wireSize = nextIn.getWireSize();
                    statsCollector.bytesWindow += wireSize;
                    statsCollector.sampleCount += wireSize;
                }

                // With held block 3 and incoming 5, this hands 3, 4 and 5 to handleBlock and keeps
                // 6 for the next round. take waits whenever the queue runs empty.
                do
                {
                    if (lastSent == null || nextIn.getSequence() < lastSent.getSequence())
                        break;

                    owner.logger.handleBlock(lastSent);
                    lastSent = (Block) sendQueue.take();
                }
                while (true);

                if (nextIn instanceof ControlBlock)
                {
                    owner.logger.handleControl(nextIn);
                }
                else
                {
                    if (nextIn instanceof DataBlock)
                        break;
                    if (nextIn instanceof EndBlock)
                    {
                        owner.cancelled = true;
                        break;
                    }
                }

                if (mode == 1)
                    break;
            }
            catch (IOException ioe)
            {
                owner.logger.logMessage(threadName + " " + ioe.getMessage());
                owner.stop();
                break;
            }
            catch (Exception e)
            {
                // Other failures are logged and retried after five seconds. If the owner has
                // stopped, the thread returns at once and skips the "Completed" message.
                if (owner.stopped)
                    return;
                owner.logger.logError(e);
                owner.logger.logMessage(threadName + " " + e.getMessage());
                owner.throttle.sleep(5000L);
            }
            finally
            {
                // Re-apply the traffic limit after every read attempt
                long targetRate = owner.settings.getTrafficLimit((byte) 0);
                long currentRate = statsCollector.getAverageBytes();
                owner.enforceLimit(targetRate, currentRate);
            }
        }

        owner.logger.logMessage(threadName + " Completed");
    }

    private byte mode;
    private InputStream input;
    private String threadName;
    private WaitableQueue inQueue;
    private WaitableQueue sendQueue;
    private RateSampler statsCollector;
    private BlockCounter counter;
    private final SenderBase owner;
}
