package mobi.zendanix.integrate.game;

/**
 * Reports whether SDK initialisation succeeded. A failure carries a code and a message.
 */
public interface GameSDKInitListener {

    /**
     * 初始化成功回调方法。
     */
    void onInitSuccess();

    /**
     * 初始化失败回调方法
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onInitFailed(int errorCode, String errorMsg);
}
