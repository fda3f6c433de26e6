/*
 * Nests one static data holder for each kind of platform reply: a pay order, a device activation,
 * an announcement, a forced-update version, a login check, two ApiResult-based report results, an
 * auto-login mode and a pay result. The holders share no state and contain no logic. Each one is
 * filled field by field through setters, except ActivateResult, which takes its only value in its
 * constructor. Many fields can be set but have no getter, so callers can read back only the values
 * that a getter exposes.
 */
package mobi.zendanix.integrate;

import mobi.zendanix.pay.result.ApiResult;

/**
 * 平台接口返回内容的封装类
 */
public class NoticeInfo {

    /**
     * 支付订单
     */
    public static class PayOrder {
        /**
         * Of the nine order fields only orderId has a getter; result, orderKey, orderNumber, sign,
         * noSign, params, time and orderIdString can be written but not read through this class.
         */
        private int result;
        private String orderId;
        private String orderKey;
        private String orderNumber;
        private String sign;
        private String noSign;
        private String params;
        private String time;
        private String orderIdString;

        public void setResult(int result) {
            this.result = result;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderKey(String orderKey) {
            this.orderKey = orderKey;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setNoSign(String noSign) {
            this.noSign = noSign;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setOrderIdString(String orderIdString) {
            this.orderIdString = orderIdString;
        }
    }

    /**
     * 设备激活结果
     */
    public static class ActivateResult {
        private String deviceId;

        /**
         * The device id is given once to the constructor and there is no setter, so an instance
         * never changes after it is built.
         */
        public ActivateResult(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    /**
     * 公告
     */
    public static class Announcement {
        /**
         * result is write-only here; title and content have both a getter and a setter, and all
         * three read as 0 or null until set.
         */
        private int result;
        private String title;
        private String content;

        public void setResult(int result) {
            this.result = result;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 强制更新的版本信息
     */
    public static class GameVersion {
        /**
         * Only versionCode, updateUrl and content can be read back; gameId, gameName, versionName
         * and addTime are write-only. Unset fields read as 0 for the ints and null for the
         * strings.
         */
        private int gameId;
        private String gameName;
        private int versionCode;
        private String versionName;
        private String addTime;
        private String updateUrl;
        private String content;

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 登录验证结果
     */
    public static class LoginResult {
        /**
         * result, message and newUser are write-only; deviceId, loginAccount, sessionId,
         * channelOpenId and additionalInfo each have a getter and a setter.
         */
        private int result;
        private String message;
        private String deviceId;
        private String loginAccount;
        private String sessionId;
        private String channelOpenId;
        private int newUser;
        private String additionalInfo;

        public void setResult(int result) {
            this.result = result;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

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

        public String getChannelOpenId() {
            return channelOpenId;
        }

        public void setChannelOpenId(String channelOpenId) {
            this.channelOpenId = channelOpenId;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public void setAdditionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
        }
    }

    /**
     * 角色、游戏币上报结果
     */
    public static class RoleRecordResult extends ApiResult {
    }

    /**
     * 统计事件上报结果
     */
    public static class TjEventResult extends ApiResult {
    }

    /**
     * 自动登录模式
     */
    public static class AutoLoginResult {
        /**
         * The mode reads as 0 until setMode is called.
         */
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * 角色数据上报结果
     */
    public static class PayResult {
        /**
         * Both fields are write-only: there are setters for result and msg but no getters.
         */
        private int result;
        private String msg;

        public void setResult(int result) {
            this.result = result;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
