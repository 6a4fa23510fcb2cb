package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the preloaded blocks from inQueue, numbers them 1, 2, 3, ... and writes them to the peer,
 * then hands each to the BlockReader through sentQueue to wait for its confirmation. After the
 * EndBlock it releases sentQueue, so the reader's take gives null once all is confirmed.
 */
class BlockWriter implements Runnable
{
    public BlockWriter(SenderBase owner, OutputStream output, byte mode, WaitableQueue inQueue, WaitableQueue sentQueue, RateSampler statsCollector, BlockCounter counter)
    {
        this.owner = owner;
        this.output = output;
        this.inQueue = inQueue;
        this.sentQueue = sentQueue;
        this.statsCollector = statsCollector;
        this.counter = counter;
    }

    public final void run()
    {
        threadName = Thread.currentThread().getName();
        try
        {
            Block block;
            while (!owner.stopped && (block = (Block) inQueue.take()) != null)
            {
                boolean end = block instanceof EndBlock;
                // The preloader builds the EndBlock while earlier blocks may still be queued: its
                // counts are only final here.
                if (end)
                {
                    block.setSequence(counter.getRecordCount());
                    block.setSize(counter.getByteCount());
                }
                else
                    block.setSequence(counter.getRecordCount() + 1);
                block.writeBlock(output, owner.settings.getCompressionEnabled());
                owner.markActivity();
                synchronized (statsCollector)
                {
                    statsCollector.bytesWindow += block.getWireSize();
                    statsCollector.packetsWindow++;
                }
                if (end)
                {
                    sentQueue.release();
                    break;
                }
                counter.recordCount++;
                counter.byteCount += block.getWireSize();
                sentQueue.put(block);
            }
        }
        catch (IOException ioe)
        {
            owner.logger.logMessage(threadName + " " + ioe.getMessage());
            owner.stop();
        }
        catch (Exception e)
        {
            owner.logger.logError(e);
        }
        owner.logger.logMessage(threadName + " Completed");
    }

    private String threadName;
    private OutputStream output;
    private WaitableQueue inQueue;
    private WaitableQueue sentQueue;
    private RateSampler statsCollector;
    private BlockCounter counter;
    private final SenderBase owner;
}
