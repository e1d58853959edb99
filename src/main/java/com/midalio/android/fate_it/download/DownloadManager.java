/*
 * Downloads files by URL in the background and reports each task's progress, status and completion
 * to its listener on the main thread. download builds a task keyed by the URL's hash and
 * enqueueTask queues it. When fewer than three downloads are active, it messages the worker
 * handler, whose every message runs one dispatchNext. dispatchNext polls the queue and hands
 * executeDownload to a three-thread pool. Each response or failure decrements activeCount and
 * messages the worker again, which pulls the next queued task. The three task maps are read and
 * changed only under the instance lock, and getInstance must be used because init, not the
 * constructor, starts the worker thread and pool.
 */
package com.midalio.android.fate_it.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.midalio.android.fate_it.http.HttpException;
import com.midalio.android.fate_it.http.RequestCall;
import com.midalio.android.fate_it.http.RequestHelper;
import com.midalio.android.fate_it.http.ResponseCallback;
import com.midalio.android.fate_it.net.request.FileDownloadRequest;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.HashUtils;
import com.midalio.android.fate_it.utils.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

	/**
	 * Fixed pool of three threads, created in init, on which executeDownload runs.
	 */
	private ExecutorService executor;
	/**
	 * Background-priority thread whose looper serves workerHandler, so queue polling stays off the
	 * main thread.
	 */
	private HandlerThread handlerThread = new HandlerThread("Tasks", Process.THREAD_PRIORITY_BACKGROUND);
	/**
	 * Every listener callback is posted through this handler, so listeners always run on the main
	 * looper.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each message it receives runs exactly one dispatchNext, so one message starts at most one
	 * queued task.
	 */
	private Handler workerHandler;
	//下载队列
	private LinkedBlockingQueue<DownloadTask> pendingQueue = new LinkedBlockingQueue<DownloadTask>();
	/**
	 * Mirrors pendingQueue by key, so duplicate checks need no scan of the queue; pollTask removes
	 * the entry when the task leaves the queue.
	 */
	private Map<String, DownloadTask> queuedTasks = new HashMap<String, DownloadTask>();
	/**
	 * Holds a session from executeDownload until the response or failure callback removes it; a
	 * key here makes enqueueTask reject the same URL.
	 */
	private Map<String, DownloadSession> runningCalls = new HashMap<String, DownloadSession>();
	private Map<String, DownloadTask> finishedTasks = new HashMap<String, DownloadTask>();

	private static DownloadManager instance;
	private static final String LOG_TAG = "a";

	/**
	 * Because the key is the URL's hash, asking twice for one URL is caught by the two key checks
	 * below. A queued duplicate only gets its current status re-posted; a running one is just
	 * logged.
	 */
	private boolean enqueueTask(final DownloadTask task) {
		if (task == null) {
			return false;
		}

		synchronized (this) {
			if (runningCalls.containsKey(task.getKey())) {
				Log.d(LOG_TAG, "添加的下载任务正在下载中taskId=" + task.getKey());
				return false;
			}
			if (queuedTasks.containsKey(task.getKey())) {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (task.getListener() != null) {
							task.getListener().onStatusChanged(task, task.getStatus());
						}
					}
				});
				Log.d(LOG_TAG, "添加的下载任务正在排队taskId=" + task.getKey());
				return false;
			}
			pendingQueue.add(task);
			queuedTasks.put(task.getKey(), task);
			// With three downloads active, no message is sent and the task stays queued with
			// status 1. When one finishes, its callback drops the count to 2 and messages the
			// worker, which then polls this task.
			if ((activeCount.intValue() < 3)) {
				task.setStatus(0);
				workerHandler.sendEmptyMessage(0);
			}

			// The status is read when the runnable runs on the main thread, so it may already be 2
			// if the worker polled the task first.
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (task.getListener() != null) {
						task.getListener().onStatusChanged(task, task.getStatus());
					}
				}
			});
			Log.d(LOG_TAG, "添加新的下载任务taskId=" + task.getKey());
		}

		return false;
	}

	/**
	 * Returns null for a null or empty URL. Key and file name are both hash(url), so the
	 * downloaded file is named after the task key inside the download directory.
	 */
	private <T> DownloadTask createTask(String url, T extra, DownloadListener listener) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		DownloadTask task = new DownloadTask();
		task.setKey(keyOf(url));
		task.setUrl(url);
		String path = getDownloadDir() + hash(url);
		task.setPath(path);
		task.setExtra(extra);
		task.setStatus(1);
		task.setListener(listener);
		return task;
	}

	private void dispatchNext() {
		final DownloadTask task = pollTask();
		if (task == null) {
			return;
		}

		executor.execute(new Runnable() {

			@Override
			public void run() {
				executeDownload(task);
			}
		});
		// The count rises on the worker thread after submission, and every callback lowers it
		// once, so the two stay balanced.
		activeCount.getAndIncrement();
	}

	// number of downloads currently running
	private final AtomicInteger activeCount = new AtomicInteger(); 


	/**
	 * Creates the single instance and runs init once under the class lock; a DownloadManager built
	 * any other way has no executor or worker handler.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
					instance.init();
				}
			}
		}
		return instance;
	}

	private static String hash(String url) {
		return HashUtils.digest(url);
	}

	/**
	 * Returns null when the queue is empty. Otherwise it removes the head, marks it status 2 and
	 * drops it from queuedTasks in one locked step, so enqueueTask never sees it as neither queued
	 * nor running.
	 */
	private DownloadTask pollTask() {
		DownloadTask task = null;
		synchronized (this) {
			if (pendingQueue.size() > 0) {
				task = pendingQueue.remove();
				task.setStatus(2);
				queuedTasks.remove(task.getKey());
			}
		}

		return task;
	}

	private static String keyOf(String url) {
		return hash(url);
	}

	private void init() {
		executor = Executors.newFixedThreadPool(3);

		handlerThread.start();
		workerHandler = new Handler(handlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				dispatchNext();
			}
		};
	}

	public String download(String url, DownloadListener listener) {
		return downloadWithExtra(url, null, listener);
	}

	/**
	 * Returns the key even when enqueueTask rejected the task as a duplicate, since the key
	 * depends only on the URL; returns null for an empty URL.
	 */
	public <T> String downloadWithExtra(String url, T extra, DownloadListener listener) {
		DownloadTask task = createTask(url, extra, listener);
		enqueueTask(task);

		return task == null ? null : task.getKey(); // task id
	}

	public void executeDownload(final DownloadTask task) {
		ResponseCallback<File> callback = new ResponseCallback<File>() {

			@Override
			public void onFailure(HttpException error) {
				// The session is let go, so the same URL can be asked for again.
				synchronized (DownloadManager.this) {
					runningCalls.remove(task.getKey());
				}
				// Freeing the slot and messaging the worker lets the next queued task start after
				// a failure.
				activeCount.getAndDecrement();
				workerHandler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(File response) {
				try {
					// If the response file is missing, the status stays unchanged and no listener
					// call is made, but the finally block still frees the slot.
					if (response.exists()) {
						String filename = task.getPath();
						// Removes any file left at the final path by an earlier download of the
						// same URL before moving the temp file there.
						FileUtils.deleteFile(filename);
						response.renameTo(new File(filename));

						task.setStatus(4);
						synchronized (DownloadManager.this) {
							if (runningCalls.containsKey(task.getKey())) {
								runningCalls.remove(task.getKey());
							}
							finishedTasks.put(task.getKey(), task);
						}

						mainHandler.post(new Runnable() {

							@Override
							public void run() {
								if (task.getListener() != null) {
									task.getListener().onStatusChanged(task, 4);
									task.getListener().onComplete(task);
								}
							}
						});
					}
				} catch (Exception e) {
				} finally {
					// Runs on every path through onResponse, so each response frees exactly one
					// slot and triggers one more dispatch.
					activeCount.getAndDecrement();
					workerHandler.sendEmptyMessage(0);
				}
			}
		};
		FileDownloadRequest request = new FileDownloadRequest(task.getUrl(), callback) {
			@Override
			public File getTargetFile() {
				// Downloads go to path + ".tmp", which is cleared first so each attempt starts
				// from an empty file.
				String temp = task.getPath() + ".tmp";
				FileUtils.deleteFile(temp);
				return new File(temp);
			};
			@Override
		    public void onDownloadProgress(final long current, final long total, boolean forceRedraw) {
		        mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (task.getListener() != null) {
							// Double division gives a fraction: 512 of 2048 bytes reports 0.25. A
							// total of 0 yields NaN or Infinity rather than an exception.
							task.getListener().onProgress(task, 1.0D*current / total);
						}
					}
				});
		    };
		};
		RequestCall call = RequestHelper.newCall(request);
		// The session is stored only if no session already holds this key.
		synchronized (this) {
			if (!runningCalls.containsKey(task.getKey())) {
				DownloadSession session = new DownloadSession();
				session.setTask(task);
				session.setCall(call);
				runningCalls.put(task.getKey(), session);
			}
		}
	}
	
	public String getDownloadDir() {
		return StoragePaths.getVideoPath();
	}
	
	/**
	 * Uses the same formula as createTask, so callers can find a URL's downloaded file without
	 * holding its task.
	 */
	public String getFilePath(String url) {
		return getDownloadDir() + hash(url);
	}
}
