package unnamed;

/** A queue between two threads, where take waits for an item (BoundedQueue). */
interface WaitableQueue
{
	void put(Object item) throws InterruptedException;

	Object take() throws InterruptedException;

	void release();

	void close();
}
