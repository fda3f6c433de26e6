/*
 * Mutable record describing a change in game currency together with the role it belongs to, passed
 * to gainGameCoin and consumeGameCoin of GameMethodInterface. Those methods document that each
 * call should carry the current currency amount, not an earlier one. Nothing is validated or
 * derived: every setter just stores its argument, so values keep the caller's units and sign.
 */
package mobi.zendanix.integrate.game;

public class GameCoinInfo {

    /**
     * 获得/消耗游戏货币时间
     */
    private long coinTime;

    /**
     * 角色ID （角色唯一ID）
     */
    private String roleId;

    /**
     * 游戏货币数量
     */
    private int coinNumber;

    /**
     * 游戏货币总值
     */
    private long totalCoin;

    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel;
    /**
     * 角色服务器ID
     */
    private String serverId;

    /**
     * vip等级
     */
    private String vip;

    /**
     * 服务器名称
     */
    private String serverName;

    /**
     * 军团名
     */
    private String sociaty;

    /**
     * 扩展字段，扩展信息json字符串
     */
    private String extStr  ;

    /**
     * Stored as given; no clock is read here, so the caller supplies the time.
     */
    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * An int, so it holds at most 2147483647, while totalCoin is a long.
     */
    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Role level, VIP level and server ID are kept as strings, so the caller must convert any
     * numeric values.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    @Override
    public String toString() {
        // The field order differs from the declaration order, with extStr printed before vip,
        // serverName and sociaty; strings are quoted and nulls print as 'null'.
        final StringBuilder sb = new StringBuilder("GameCoinInfo{");
        sb.append("coinTime=").append(coinTime);
        sb.append(", roleId='").append(roleId).append('\'');
        sb.append(", coinNumber=").append(coinNumber);
        sb.append(", totalCoin=").append(totalCoin);
        sb.append(", roleName='").append(roleName).append('\'');
        sb.append(", roleLevel='").append(roleLevel).append('\'');
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", extStr='").append(extStr).append('\'');
        sb.append(", vip='").append(vip).append('\'');
        sb.append(", serverName='").append(serverName).append('\'');
        sb.append(", sociaty='").append(sociaty).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
