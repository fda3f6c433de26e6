/*
 * Holds a snapshot of one download: status code, message, local path, speed and byte counts, and
 * turns them into display strings. The percentage is an integer scaled by getPercentScale (10000,
 * so two decimals kept), and getPercentString converts it back. Speeds and sizes are shown in
 * 1024-based units. WIFI_CONNECTED and NOT_WIFI_CONNECTED lie in a separate range from the
 * download state codes.
 */
package mobi.zendanix.integrate.download;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 下载信息
 */
public class DownloadInfo implements Serializable {
    /**
     * 初始化中
     */
    public static final int INIT = -1;

    /**
     * 下载完成
     */
    public static final int FINISH = 1;

    /**
     * 下载中
     */
    public static final int RUNNING = 2;

    /**
     * 下载失败
     */
    public static final int ERROR = 3;

    /**
     * 暂停
     */
    public static final int STOP = 4;

    /**
     * SocketTimeoutException异常
     */
    public static final int SOCKET_TIMEOUT_EXCEPTION = 5;

    /**
     * 返回数据不是apk格式
     */
    public static final int NOT_APK_CONTENT_TYPE = 6;

    /**
     * wifi已连接
     */
    public static final int WIFI_CONNECTED = 1001;

    /**
     * 非wifi已连接
     */
    public static final int NOT_WIFI_CONNECTED = 1002;

    /**
     * 状态
     */
    private int code = INIT;

    /**
     * 消息
     */
    private String msg = "";

    /**
     * 下载文件地址
     */
    private String path = "";

    /**
     * 下载速度（字节/秒）
     */
    private float speed = 0;

    /**
     * 文件大小（字节）
     */
    private long totalSize = 0;

    /**
     * 已下载大小（字节）
     */
    private long downloadSize = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * 获取按getPercentScale()放大的百分比
     * @return eg:3554 表示 35.54%
     */
    public int getPercent() {
        // A total of zero returns 0 instead of dividing by zero.
        if (totalSize == 0) {
            return 0;
        }
        //避免downloadSize * getPercentScale()超出long的最大值
        long p;
        // While downloadSize times 10000 fits in a long, the code multiplies first for full
        // precision: 3554 of 10000 bytes gives 3554*10000/10000 = 3554, meaning 35.54%. Otherwise
        // it divides the total by the scale first, which loses some precision.
        if ((Long.MAX_VALUE / getPercentScale()) > downloadSize) {
            p = downloadSize * getPercentScale() / totalSize;
        } else {
            p = downloadSize / (totalSize / getPercentScale());
        }
        // When downloadSize equals totalSize the value is 10000, which getPercentString shows as
        // 100.0%.
        return (int) p;
    }

    /**
     * 获取百分比字符串
     * @return eg:35.54%
     */
    public String getPercentString() {
        // Dividing by 10000/100 = 100 undoes the scale, so 3554 becomes 35.54. String.valueOf of a
        // float prints whole values with one decimal, as in 100.0%.
        float percentF = getPercent() / (getPercentScale() / 100.0f);
        return String.valueOf(percentF) + "%";
    }

    public int getPercentScale() {
        return 10000;
    }

    /**
     * 获取速度信息
     * @return eg: 23.56KB/s
     */
    public String getSpeedString() {
        String unit = "B/s";
        float value = speed;

        // The thresholds are strict, so exactly 1024 bytes/s stays in B/s. Zero or negative speeds
        // skip every branch and keep B/s with the raw value.
        if (speed > 1024 * 1024) {
            unit = "MB/s";
            value = speed / (1024 * 1024);
        } else if (speed > 1024) {
            unit = "KB/s";
            value = speed / 1024;
        } else if (speed > 0) {
            unit = "B/s";
            value = speed;
        }
        // The pattern .00 always prints two decimals and no leading zero, so 0.5 KB/s shows as
        // .50KB/s and a speed of 0 shows as .00B/s.
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        String speedStr = decimalFormat.format(value);
        return speedStr + unit;
    }

    /**
     * Integer division truncates, so 1992294 bytes (about 1.9 MB) shows as 1M. The unit letters
     * here are B, K and M, unlike the per-second units in getSpeedString.
     */
    private String formatSize(long size){
        String unit = "B";
        long value = size;
        if (size > 1024 * 1024) {
            unit = "M";
            value = size / (1024 * 1024);
        } else if (size > 1024) {
            unit = "K";
            value = size / 1024;
        } else if (size > 0) {
            unit = "B";
            value = size;
        }
        return value + unit;
    }
    /**
     * 获取文件大小的描述信息
     * @return eg: 18M
     */
    public String getTotalSizeString(){
        return formatSize(totalSize);
    }

    /**
     * 获取已下载文件大小的描述信息
     * @return eg: 7M
     */
    public String getDownloadSizeString(){
        return formatSize(downloadSize);
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", path='" + path + '\'' +
                ", speed=" + speed +
                ", totalSize=" + totalSize +
                ", downloadSize=" + downloadSize +
                '}';
    }
}
