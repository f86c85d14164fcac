/*
 * Thread-safe FIFO queue of tasks; put rejects null and returns false, and get returns null when
 * empty.
 */
package com.gy.amobile.company.lib.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskCenter {
	private Queue<ITask> taskQueue = new ConcurrentLinkedQueue<ITask>();

	public boolean put(ITask task) {
		if (task != null) {
			taskQueue.offer(task);
			return true;
		}
		return false;
	}

	public ITask get() {
		return taskQueue.poll();
	}
	
	public boolean isEmpty(){
		return taskQueue.isEmpty();
	}
}
