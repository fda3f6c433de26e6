package mobi.zendanix.integrate.game;

/**
 * Receives the answer to an exit request: confirm or cancel.
 */
public interface GameSDKExitListener {

    /**
     * 确定退出回调方法。
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onExit(int errorCode, String errorMsg);

    /**
     * 取消退出回调方法。
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onCancel(int errorCode, String errorMsg);
}
