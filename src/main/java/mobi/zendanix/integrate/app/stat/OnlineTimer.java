/*
 * Runs a repeating three-second tick on its own HandlerThread and, after every ten minutes of
 * ticks, also signals a report, both through an OnlineCallback that therefore runs off the main
 * thread. stop removes the pending tick and quits the thread.
 */
package mobi.zendanix.integrate.app.stat;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 用户在线时长处理的类
 *
 */
public class OnlineTimer {

    public static final String TAG = "OnlineHandler:";

    public static final long ONE_SECOND_MS = 1000L;
    public static final long TICK_INTERVAL_MS = 3 * ONE_SECOND_MS; // 时间间隔，3秒
    public static final long REPORT_INTERVAL_MS = 10 * 60 * ONE_SECOND_MS; // 上传间隔，10分钟

    /**
     * Ticks since the last report; reset by start, by stop and by each report.
     */
    private int count = 0;
    private HandlerThread thread;
    private Handler handler;

    private OnlineCallback callback;

    /**
     * 定时任务
     */
    Runnable tickTask = new Runnable() {

        // The next tick is scheduled three seconds after this one begins, before the callbacks
        // run.
        @Override
        public void run() {
            // 循环执行
            handler.postDelayed(this, TICK_INTERVAL_MS);

            if (callback != null) {
                callback.onTick(TICK_INTERVAL_MS / ONE_SECOND_MS);
            }

            count += 1;
            // Each tick counts 3000 ms; after 200 ticks, 200 × 3000 reaches 600000, so onReport
            // receives 600 seconds and the count restarts.
            if ((count * TICK_INTERVAL_MS) >= REPORT_INTERVAL_MS) {
                count = 0;
                if (callback != null) {
                    callback.onReport(REPORT_INTERVAL_MS / ONE_SECOND_MS);
                }
            }

        }
    };

    /**
     * 初始化Handler和线程， 循环运行
     *
     * @param onlineCallback 回调
     */
    public void start(OnlineCallback onlineCallback) {
        thread = new HandlerThread("online");
        thread.start();

        handler = new Handler(thread.getLooper());
        count = 0;
        this.callback = onlineCallback;
        handler.postDelayed(tickTask, TICK_INTERVAL_MS);
    }

    /**
     * 清理Hanler数据，关闭线程
     */
    public void stop() {
        count = 0;
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
        if (thread != null) {
            thread.quit();
        }

    }

}
