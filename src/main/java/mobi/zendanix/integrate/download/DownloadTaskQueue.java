/*
 * Runs submitted Runnables one after another on a single-thread executor, with a dedicated Looper
 * thread acting as dispatcher. enqueue appends a task to pendingTasks and posts an empty message;
 * each handled message pops one task and hands it to the executor. The semaphore makes the first
 * enqueue wait until the looper thread has built its Handler.
 */
package mobi.zendanix.integrate.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 下载任务队列，任务在单线程中依次执行
 */
public class DownloadTaskQueue {

	private Handler handler;
	private static volatile DownloadTaskQueue instance;
	/**
	 * Starts with no permits; the looper thread releases the single permit once the handler
	 * exists.
	 */
	private volatile Semaphore ready = new Semaphore(0);
	private Thread looperThread;
	private static ExecutorService executor;
	private LinkedList<Runnable> pendingTasks;
	
	private DownloadTaskQueue() {
		init(); 
	}

	public static DownloadTaskQueue getInstance() {
		if (instance == null) {
			synchronized (DownloadTaskQueue.class) {
				if (instance == null) {
					instance = new DownloadTaskQueue();
				}
			}
		}
		return instance;
	}

	private void init() {
		looperThread = new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Each message consumes one pending task in FIFO order; the message's what
						// value is never read.
						executor.execute(poll());
					}
				};
				ready.release();
				Looper.loop();
			}
		};

		looperThread.start();
		executor = Executors.newSingleThreadExecutor();
		pendingTasks = new LinkedList<Runnable>();
	}

	public synchronized void enqueue(Runnable task) {
		try {
			// 等待looper线程创建handler
			if (handler == null) {
				// Only the first caller waits for the permit. Because enqueue is synchronized,
				// later callers find the handler already set.
				ready.acquire();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			// 保留中断状态，仍等待handler创建
			Thread.currentThread().interrupt();
			ready.acquireUninterruptibly();
		}
		pendingTasks.add(task);
		// One message per added task keeps messages and list entries in step, so poll is only
		// called when an entry exists.
		handler.sendEmptyMessage(272);
	}

	/**
	 * Synchronized with enqueue because the looper thread removes entries while caller threads add
	 * them.
	 */
	private synchronized Runnable poll() {
		return pendingTasks.removeFirst();
	}
	
}
