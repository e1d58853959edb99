/*
 * Shares one fixed-size pool for background work, created at class load. Its thread count is twice
 * the available processors, and excess tasks wait in the queue.
 */
package com.midalio.android.fate_it.net.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

	private static final ExecutorService EXECUTOR;

	static {
		// 创建后台线程池
		EXECUTOR = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2, new PriorityThreadFactory());
	}

	/**
	 * Runnables are submitted to the pool built above.
	 */
	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
