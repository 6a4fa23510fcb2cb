/*
 * Feeds outputQueue. Each block from logger.nextBlock is put on it with a notify for one waiting
 * thread, until the owner stops or nextBlock returns null. On null it sets owner.paused and queues
 * an EndBlock carrying the counter's record and byte counts and the end-block key, then finishes.
 * Any exception is logged, and "Completed" is always logged.
 */
package unnamed;

class ResultProducer implements Runnable
{
    public ResultProducer(SenderBase owner, WaitableQueue outputQueue, WaitableQueue inputQueue, RateSampler statsCollector, BlockCounter counter)
    {
        this.owner = owner;
        this.outputQueue = outputQueue;
        this.inputQueue = inputQueue;
        this.statsCollector = statsCollector;
        this.counter = counter;
    }

    public final void run()
    {
        threadName = Thread.currentThread().getName();
        try
        {
            while (!owner.stopped)
            {
                Block nextBlock = owner.logger.nextBlock();
                if (nextBlock == null)
                {
                    owner.paused = true;
                    // put and notify happen while holding the queue's lock, which notify requires.
                    synchronized (outputQueue)
                    {
                        Block endBlock = new EndBlock(counter.getRecordCount(), counter.getByteCount(), owner.settings.getEndBlockKey());
                        outputQueue.put(endBlock);
                        outputQueue.notify();
                        break;
                    }
                }
                synchronized (outputQueue)
                {
                    outputQueue.put(nextBlock);
                    outputQueue.notify();
                }
            }
        }
        catch (Exception e)
        {
            owner.logger.logError(e);
        }
        finally
        {
            owner.logger.logMessage(threadName + " Completed");
        }
    }

    private String threadName;
    private WaitableQueue outputQueue;
    private WaitableQueue inputQueue;
    private RateSampler statsCollector;
    private BlockCounter counter;
    private final SenderBase owner;
}
