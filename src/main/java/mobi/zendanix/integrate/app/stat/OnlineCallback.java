package mobi.zendanix.integrate.app.stat;

/**
 * 在线时长计时回调
 */
public interface OnlineCallback {

    /**
     * 每个计时间隔回调一次
     *
     * @param time 本次间隔的秒数
     */
    void onTick(long time);

    /**
     * 每个上传间隔回调一次
     *
     * @param time 上传间隔的秒数
     */
    void onReport(long time);
}
