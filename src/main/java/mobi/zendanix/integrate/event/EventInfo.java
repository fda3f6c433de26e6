/*
 * Mutable holder for one statistics event: numeric IDs, version and label strings, an event flag,
 * the login account, a pay type and optional device and role snapshots. EventReporter.reportEvent
 * reads it through the getters and copies selected values into the JSON payload it sends.
 * EventReporter can also keep one instance through setEventInfo. No setter validates its input, so
 * ints start at 0 and references at null until set.
 */
package mobi.zendanix.integrate.event;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.update.DeviceInfo;

public class EventInfo {
    //游戏ID
    private int gameId;
    //包体ID
    private int packageId;
    //设备平台
    private int platform;
    //渠道标签
    private String channelLabel;
    //渠道版本
    private String channelVersion;
    //SDK标签
    private String sdkLabel;
    //SDK版本
    private String sdkVersion;
    //APP版本
    private String appVersion;
    //标签（类型）
    private String  eventFlag;
    //游戏名称
    private String gameName;
    //登录账号
    private String loginAccount;
    //设备信息
    private DeviceInfo deviceInfo;
    //角色信息
    private RoleInfo roleInfo;




    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Returns channelLabel even though the setter has a different name; reportEvent sends this
     * value under the CHANNEL_LABEL key.
     */
    public String getInnerChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
    public String getSdkLabel() {
        return sdkLabel;
    }

    public void setSdkLabel(String sdkLabel) {
        this.sdkLabel = sdkLabel;
    }
    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * May stay null; reportEvent then leaves out the model, OS version, network type and screen
     * size keys entirely.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * May stay null; reportEvent then sends no role keys at all.
     */
    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    /**
     * Sent as FLAG, and compared by reportEvent against Constants.RH_SDK_GOLDEN_TYPE to decide
     * whether PAY_TYPE is added.
     */
    public void setEventFlag(String eventFlag) {
        this.eventFlag = eventFlag;
    }

    public String getSmPayType() {
        return smPayType;
    }

    public void setSmPayType(String smPayType) {
        this.smPayType = smPayType;
    }

    /**
     * Read by reportEvent only when the event flag equals Constants.RH_SDK_GOLDEN_TYPE; for any
     * other flag it is ignored.
     */
    private String smPayType;
}
