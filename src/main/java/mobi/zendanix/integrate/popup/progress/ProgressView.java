/*
 * Has two calls: show raises the progress display and close removes it.
 */
package mobi.zendanix.integrate.popup.progress;

/**
 * 请求进行中显示的进度界面
 */
public interface ProgressView {

    void show();

    void close();
}
