/*
 * A mutable pair of byte counts that DownloadManager overwrites and reuses as the obj of every
 * progress message.
 */
package mobi.zendanix.integrate.download;

/**
 * 传输数量进度
 */
public class TransferProgress
{
  private long downloadedBytes;
  private long totalBytes;

  public long getDownloadedBytes() {
    return this.downloadedBytes;
  }

  public void setDownloadedBytes(long downloadedBytes) {
    this.downloadedBytes = downloadedBytes;
  }

  public long getTotalBytes() {
    return this.totalBytes;
  }

  public void setTotalBytes(long totalBytes) {
    this.totalBytes = totalBytes;
  }
}
