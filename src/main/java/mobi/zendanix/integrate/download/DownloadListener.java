/*
 * Has one method; each update call receives the current DownloadInfo.
 */
package mobi.zendanix.integrate.download;

/**
 * 下载进度监听
 */
public interface DownloadListener {

    void onDownloadUpdate(DownloadInfo downloadInfo);
}
