/*
 * Serializable payment request that a game hands to GameMethodInterface.pay: server and order
 * identifiers, amount, coin ratio and name, user and app IDs, an optional RoleInfo and a free-form
 * JSON extension. Because ext is transient, writeObject and readObject carry it as JSON text after
 * the default fields. RoleInfo is itself Serializable, so it travels with the default fields. The
 * deprecated callback URL is still stored, serialized and printed.
 */
package mobi.zendanix.integrate.game;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements Serializable{
    //角色所在区服信息
    private int gameServerId;
    //合作方订单号（合作方生成）
    private String cpOrderId;
    //订单金额
    private int totalFee;
    //游戏币和人民币汇率1:ratio
    private int ratio;
    //游戏币名称
    private String coinName;
    //是否支持修改，默认false
    private boolean isChange = false;
    //用户信息
    private String userId;
    //支付结果回调地址，已废弃
    @Deprecated
    private String callBackUrl;
    //渠道方的订单号
    private String channelOrderId;
    private String appId;
    //用于扩展，序列化时写成JSON文本
    private transient JSONObject ext;
    //玩家角色信息
    private RoleInfo roleInfo;

    /**
     * Has the same effect as setChange: both write isChange, which isChange() reads and which
     * defaults to false.
     */
    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    @Deprecated
    public String getCallBackUrl() {
        return callBackUrl;
    }

    @Deprecated
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }


    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in later serialization
     * and toString.
     */
    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * Writes exactly one extra object after the defaults, either the ext text or null; readObject
     * reads it back in the same position, so both methods must change together.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(ext == null ? null : ext.toString());
    }

    /**
     * A null string restores a null ext. Text that is not valid JSON becomes an
     * InvalidObjectException carrying the parser's message, which fails the whole read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            ext = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // ext prints through JSONObject's own text form and roleInfo through RoleInfo.toString, so
        // nested values appear inline.
        return "PayInfo{" +
                "gameServerId=" + gameServerId +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", totalFee=" + totalFee +
                ", ratio=" + ratio +
                ", coinName='" + coinName + '\'' +
                ", isChange=" + isChange +
                ", userId='" + userId + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", appId='" + appId + '\'' +
                ", ext=" + ext +
                ", roleInfo=" + roleInfo +
                '}';
    }

}
