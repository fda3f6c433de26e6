package mobi.zendanix.integrate.game;

/**
 * Deprecated. The welcome-screen result callbacks are kept only so existing implementations still
 * compile.
 */
@Deprecated
public interface GameSDKWelcomeListener {

    /**
     * 渠道向联运SDK返回欢迎界面展示结果。
     */
    public void onWelcomeSuccess();

    /**
     * 渠道向联运SDK返回欢迎界面展示结果。
     * @param errorCode 错误编号。
     * @param errorMsg  错误信息。
     */
    public void onWelcomeFailed(int errorCode, String errorMsg);
}
