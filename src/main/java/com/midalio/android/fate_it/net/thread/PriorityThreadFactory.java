/*
 * Creates numbered pool threads that lower their own Android scheduling priority to background
 * before running their task.
 */
package com.midalio.android.fate_it.net.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
	// 优先级
	private int priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

	//Counter
	private final AtomicInteger threadCount = new AtomicInteger(1);

	public Thread createThread(final Runnable task, String name) {
		Runnable command = new Runnable() {
			@Override
			public void run() {
				//Set thread priority
				try {
					// Called inside the new thread because it sets the priority of the calling
					// thread. A failure is printed and the task still runs.
					android.os.Process.setThreadPriority(priority);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				task.run();
			}
		};
		return new Thread(command, name);
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return createThread(runnable, "PriorityThreadFactory#" + threadCount.getAndIncrement());
	}
}
