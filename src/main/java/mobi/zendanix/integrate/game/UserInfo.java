/*
 * Serializable holder handed to GameSDKLoginListener.onLoginSuccess. The account and session id
 * can be set and read, the channel label can only be set, and any unset field is null.
 */
package mobi.zendanix.integrate.game;

import java.io.Serializable;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class UserInfo implements Serializable {

    private String loginAccount;
    private String sessionId;
    private String channelLabel;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }
}
