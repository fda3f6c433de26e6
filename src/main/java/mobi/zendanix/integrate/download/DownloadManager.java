/*
 * A process-wide singleton that starts at most one download at a time. addTask wraps a URL in a
 * DownloadTask, passes itself as that task's listener, and enqueues the task on DownloadTaskQueue,
 * but only when no current task is unfinished. Progress updates and Wi-Fi/non-Wi-Fi events are
 * forwarded to the Handler from the latest addTask call. Each Message's what is the status code
 * and its obj is a shared TransferProgress.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.StringUtils;

/**
 * 下载管理类 主要用来管理下载任务
 */
public class DownloadManager implements DownloadListener {
    private static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        init();
    }
    private DownloadTask currentTask;
    private TransferProgress progress;
    private Handler progressHandler;
    private DownloadTaskQueue taskQueue;

    public void init() {
        progress = new TransferProgress();
        this.taskQueue = DownloadTaskQueue.getInstance();
    }

    public void addTask(Context context, String path, Handler handler) {
        // The handler is replaced even when the path is empty or a task is already running, so
        // later updates go to the most recent caller's handler.
        this.progressHandler = handler;
        if (StringUtils.isEmpty(path)) {
            DebugLog.debug("addTask异常，下载路径为空！");
            return;
        }

        // A request made while the current task is unfinished is dropped, not queued for later.
        if (isFinished()) {
            DebugLog.debug("提交新任务");
            currentTask = new DownloadTask(context, path, this);
            taskQueue.enqueue(currentTask);
        } else {
            DebugLog.debug("任务正在执行，不提交新任务");
            return;
        }
    }

    /**
     * 是否已经执行完成了，或者一次都没有执行
     * @return
     */
    public boolean isFinished(){
        return (currentTask == null || currentTask.isFinished());
    }

    /**
     * The path argument is not consulted; whichever task is current gets stopped.
     */
    public void stopTask(String path) {
        if (currentTask != null) {
            currentTask.stop();
        }
    }

    /**
     * wifi 连接触发事件
     */
    public void notifyWifiConnected() {
        DebugLog.debug("wifiTaskChange()");
        if (progressHandler != null) {
            // Network events reuse the progress message with both byte counts set to 0, so
            // receivers should switch on what before trusting obj.
            progressHandler.sendMessage(buildMessage(DownloadInfo.WIFI_CONNECTED, 0, 0));
        } else {
            DebugLog.debug("wifiTaskChange() progressHandler == null");
        }
    }

    /**
     * 非wifi 连接触发事件
     */
    public void notifyNotWifiConnected() {
        DebugLog.debug("notWifiTaskChange()");
        if (progressHandler != null) {
            progressHandler.sendMessage(buildMessage(DownloadInfo.NOT_WIFI_CONNECTED, 0, 0));
        } else {
            DebugLog.debug("notWifiTaskChange() progressHandler == null");
        }
    }

    @Override
    public void onDownloadUpdate(DownloadInfo downloadInfo) {
        // Either a missing handler or a null info drops the update after logging both values.
        if (progressHandler == null | downloadInfo == null) {
            DebugLog.debug("onDownload() progressHandler == " + progressHandler + ", downloadInfo == " + downloadInfo);
            return;
        }

        progressHandler.sendMessage(buildMessage(downloadInfo.getCode(), downloadInfo.getTotalSize(),downloadInfo.getDownloadSize()));
    }

    /**
     * Every message carries the same TransferProgress instance, overwritten in place on each call.
     * A handler that reads obj late may therefore see numbers from a newer update.
     */
    private Message buildMessage(int status,long fileSize,long bytesDL){
        if (progress == null) {
            progress = new TransferProgress();
        }
        progress.setTotalBytes(fileSize);
        progress.setDownloadedBytes(bytesDL);

        // obtainMessage ties the message to progressHandler, so each caller checks that the
        // handler is non-null before calling this.
        Message msg = progressHandler.obtainMessage();
        msg.what = status;
        msg.obj = progress;
        return msg;
    }
}
