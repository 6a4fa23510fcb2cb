package unnamed;

import java.util.LinkedList;

/**
 * A first-in first-out queue of at most capacity items: put waits while it is full, take while
 * it is empty. Both wait on the queue's own lock.
 */
class BoundedQueue implements WaitableQueue
{
	private final LinkedList items = new LinkedList();
	private final int capacity;
	private boolean released = false;

	BoundedQueue(int capacity)
	{
		this.capacity = capacity;
	}

	public final synchronized void put(Object item) throws InterruptedException
	{
		while (items.size() >= capacity && !released)
			wait();
		items.add(item);
		notifyAll();
	}

	/** The oldest item, or null once the queue is released and empty; wakes a waiting put. */
	public final synchronized Object take() throws InterruptedException
	{
		while (items.isEmpty() && !released)
			wait();
		notifyAll();
		return items.isEmpty() ? null : items.removeFirst();
	}

	/** From now on take hands out what is left and then null, and put no longer waits. */
	public final synchronized void release()
	{
		released = true;
		notifyAll();
	}

	/** Drops what is queued and releases. */
	public final synchronized void close()
	{
		items.clear();
		release();
	}
}
