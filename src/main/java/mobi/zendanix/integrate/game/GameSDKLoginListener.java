package mobi.zendanix.integrate.game;

/**
 * A login ends in success with user info, in failure with a code, or in cancel.
 */
public interface GameSDKLoginListener {

    /**
     * 登录成功回调方法。
     * @param userInfo 用户信息
     */
    void onLoginSuccess(UserInfo userInfo);

    /**
     * 登录失败回调方法
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onLoginFailed(int errorCode, String errorMsg);

    /**
     * 登录取消回调方法。
     */
    void onLoginCancel();
}
