/*
 * Receives one answer: true when the channel runs its own anti-addiction flow.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKPreventAddictionListener {

    /**
     * 主动询问渠道是否需要自行处理自己防沉迷流程。
     * @param isPrevented true：渠道需要自行处理防沉迷流程；false：渠道不需要自行处理防沉迷流程。
     */
    public void onResult(boolean isPrevented);
}
