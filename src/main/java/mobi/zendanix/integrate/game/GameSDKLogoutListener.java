package mobi.zendanix.integrate.game;

/**
 * Reports whether logout succeeded. A failure carries a code and a message.
 */
public interface GameSDKLogoutListener {

    /**
     * 登出成功回调方法。
     */
    void onLogoutSuccess();

    /**
     * 登出失败回调方法
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onLogoutFailed(int errorCode, String errorMsg);
}
