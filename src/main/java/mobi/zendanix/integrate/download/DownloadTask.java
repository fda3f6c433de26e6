/*
 * Downloads one URL into a local file, resuming from the bytes already on disk with an HTTP Range
 * request, and reports progress and the final state to a DownloadListener. The constructor fixes
 * the URL and creates one DownloadInfo that every report reuses, so the listener receives the same
 * object each time. stop clears running, which run checks once before starting and again after
 * each buffer is read. Each outcome is also saved through AppUpdate.saveDownloadCode, and the
 * static DownloadFiles.debugMode flag decides whether an existing file is resumed or discarded.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.update.AppUpdate;
import mobi.zendanix.integrate.update.DebugLog;

/**
 * 具体下载任务类，实现下载逻辑。
 */
public class DownloadTask implements Runnable {
    private Context context;
    private String path;
    private DownloadListener listener;

    /**
     * Counts bytes in the file, including any resumed offset, so it can be compared directly with
     * totalSize.
     */
    private long downloadSize;
    private long totalSize;
    /**
     * Kept as a field so the finally block can disconnect it and the error message can include its
     * response code.
     */
    HttpURLConnection connection;
    /**
     * running means work may continue, while finished means run has ended or stop was called; stop
     * sets both.
     */
    private boolean running = true;
    /**
     * Together with lastDownloadSize, this is the snapshot from the last progress report that
     * speed is measured against.
     */
    private long lastUpdateTime;
    private long lastDownloadSize;
    private float speed;
    private DownloadInfo progress;
    private boolean finished = false;// 是否已经结束

    public DownloadTask(Context context, String path, DownloadListener listener) {
        super();
        this.context = context;
        this.path = path;
        this.listener = listener;
        running = true;
        finished = false;
        downloadSize = 0;
        totalSize = 0;
        lastUpdateTime = 0;
        lastDownloadSize = 0;
        speed = 0;
        progress = new DownloadInfo();
        progress.setPath(path);
    }

    /**
     * Sends a throttled RUNNING report, skipping any call that comes within
     * DownloadFiles.refreshInterval milliseconds of the last report that was sent.
     */
    protected synchronized void update() {
        long now = System.currentTimeMillis();
        // 超过刷新间隔才提示一次
        if (now - lastUpdateTime <= DownloadFiles.refreshInterval) {
            return;
        }
        // Gives bytes per second in long arithmetic; for example, 204800 new bytes over 500 ms
        // gives 204800*1000/500 = 409600.
        speed = ((downloadSize - lastDownloadSize) * 1000 / (now - lastUpdateTime));
        lastDownloadSize = downloadSize;
        lastUpdateTime = now;

        progress.setCode(DownloadInfo.RUNNING);
        progress.setMessage("正在下载");
        progress.setSpeed(speed);
        progress.setDownloadSize(downloadSize);
        progress.setTotalSize(totalSize);
        listener.onDownloadUpdate(progress);
    }

    @Override
    public void run() {
        DebugLog.debug("isRun " + running + " 下载线程id：" + Thread.currentThread().getId());
        // A task stopped before its thread runs does nothing and sends no report.
        if (!running) {
            return;
        }
        DebugLog.debug("开始下载");

        FileOutputStream outputStream = null;
        try {
            long startOffset = 0;
            String filePath = DownloadFiles.getFilePath(path);
            File file = new File(filePath);

            // With no file there is nothing to resume, so the download starts at offset zero and
            // the debugMode request is cleared.
            if (!file.exists()) {
                file.createNewFile();
                DownloadFiles.debugMode = false;
                DebugLog.debug("不存在文件，则创建，重新下载");
            } else {
                // When debugMode is set, the existing file is renamed to a timestamped name and
                // deleted, then recreated empty, so the next request asks for the whole file.
                if (DownloadFiles.debugMode) {
                    File deleteFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(deleteFile);
                    deleteFile.delete();
                    file.delete();
                    file.createNewFile();
                    DownloadFiles.debugMode = false;
                    DebugLog.debug("存在文件，但是有新版本或下载地址变动，重新下载");
                } else {
                    // Resumes from the current file length, so a 1000-byte partial file makes the
                    // request start at byte 1000.
                    startOffset = file.length();
                    DebugLog.debug("存在文件，续上进度，继续下载");
                }

            }

            AppUpdate.saveDownloadCode(context, DownloadInfo.RUNNING);
            // Opens in append mode, so new bytes land after the resumed offset.
            outputStream = new FileOutputStream(file, true);
            downloadSize = startOffset;

            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate, sdch");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            connection.setRequestProperty("User-Agent", "Android zendanix rh");
            // Asks for everything from the offset onward, for example "bytes=1000-", which is
            // "bytes=0-" for a fresh file.
            connection.setRequestProperty("Range", "bytes=" + startOffset + "-");

            // The first getResponseCode call sends the request and waits up to the 30-second
            // timeouts; later calls return the stored code.
            DebugLog.debug("connection.getResponseCode()=" + connection.getResponseCode());

            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {

                String contentType = connection.getHeaderField("Content-Type");
                DebugLog.debug("contentType:" + contentType);
                // A missing Content-Type is allowed through, but any value other than the APK type
                // ends the task with NOT_APK_CONTENT_TYPE.
                if (contentType != null && !contentType.equals("application/vnd.android.package-archive")) {
                    AppUpdate.saveDownloadCode(context, DownloadInfo.NOT_APK_CONTENT_TYPE);
                    stop();
                    progress.setCode(DownloadInfo.NOT_APK_CONTENT_TYPE);
                    progress.setMessage("该文件不是APK");
                    listener.onDownloadUpdate(progress);
                    return;
                }

                // A 200 response after a nonzero offset carries the full file, so the file is
                // truncated and counting restarts at zero.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && startOffset > 0) {
                    // 服务器忽略了Range，返回整个文件：从头写起
                    outputStream.getChannel().truncate(0);
                    startOffset = 0;
                    downloadSize = 0;
                }
                InputStream inputStream = connection.getInputStream();
                // For a 206 with Content-Length 4000 after a 1000-byte offset, the total is 5000;
                // an unknown length (-1) makes the total startOffset - 1.
                totalSize = startOffset + connection.getContentLength();
                DebugLog.debug("全部长度" + totalSize);

                byte[] buffer = new byte[2048];
                int len = 0;

                // running is checked after each read, so the buffer read when stop takes effect is
                // not written.
                while ((len = inputStream.read(buffer)) != -1) {
                    if (!running) {
                        AppUpdate.saveDownloadCode(context, DownloadInfo.STOP);
                        notifyState(DownloadInfo.STOP, "下载暂停");
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                    downloadSize += len;
                    update();
                }
                outputStream.close();
                inputStream.close();
            } else if (connection.getResponseCode() <= 200 || connection.getResponseCode() >= 400) {
                // 如果顺利这里不走
                if (connection.getResponseCode() == 416) {
                    // 当前已经全部下载完成了
                    totalSize = startOffset;
                } else {
                    DebugLog.debug("网络错误：" + connection.getResponseCode());
                }
            }

            // After a 416 response totalSize equals startOffset, so a non-empty existing file
            // counts as finished; an empty file or a short count is reported as ERROR.
            if (downloadSize == 0 || downloadSize < totalSize) {
                // A stopped task has already saved and sent STOP, so it sends no second final
                // state.
                if (running) {
                    AppUpdate.saveDownloadCode(context, DownloadInfo.ERROR);
                    notifyState(DownloadInfo.ERROR, "下载出错，长度不对" + "：" + connection.getResponseCode());
                }
            } else if (downloadSize >= totalSize) {
                if (running) {
                    AppUpdate.saveDownloadCode(context, DownloadInfo.FINISH);
                    notifyState(DownloadInfo.FINISH, "下载完成");
                }

            }

        } catch (Exception e1) {
            // Every exception thrown in the try block, not only timeouts, is saved and reported as
            // SOCKET_TIMEOUT_EXCEPTION, after the task is stopped.
            try {
                AppUpdate.saveDownloadCode(context, DownloadInfo.SOCKET_TIMEOUT_EXCEPTION);
                stop();
                notifyState(DownloadInfo.SOCKET_TIMEOUT_EXCEPTION, "网络异常：" + e1);
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            e1.printStackTrace();
        } finally {
            // The stream may already be closed after a normal read loop; closing it again has no
            // effect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Set on every exit path from run, so isFinished turns true once the thread is done.
            finished = true;
            DebugLog.debug("task结束 finally");
        }
    }

    /**
     * 暂停下载任务
     */
    public void stop() {
        // Only sets flags; the running thread sees them at its next check, and it is not
        // interrupted.
        running = false;
        DebugLog.debug("called task stop");
        finished = true;
        DebugLog.debug("task结束 stop");
    }

    /**
     * 开始下载任务
     */
    public void start() {
        running = true;
        DebugLog.debug("called task start");
    }

    public boolean isFinished() {
        return finished;
    }

    public String getPath() {
        return path;
    }

    /**
     * 向外界广播出当前的状态
     *
     * @param code    类型
     * @param message 具体描述
     */
    private synchronized void notifyState(int code, String message) {
        // The reused progress object carries the current sizes, so the listener sees the byte
        // counts at the moment the state changed.
        progress.setCode(code);
        progress.setMessage(message);
        progress.setTotalSize(totalSize);
        progress.setDownloadSize(downloadSize);
        listener.onDownloadUpdate(progress);
        DebugLog.debug("send() " + progress.toString());
    }
}
