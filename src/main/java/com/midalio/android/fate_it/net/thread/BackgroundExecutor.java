package com.midalio.android.fate_it.net.thread;

import com.lanvovik.media.util.ThreadUtils;

import java.util.concurrent.Executors;

public class BackgroundExecutor {

	static {
		// 线程池创建后未被使用
		Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2, new PriorityThreadFactory());
	}

	/**
	 * Runnables go to ThreadUtils.runOnUiThread, so they never reach the pool built above.
	 */
	public static void execute(Runnable runnable) {
		ThreadUtils.runOnUiThread(runnable);
	}
}
