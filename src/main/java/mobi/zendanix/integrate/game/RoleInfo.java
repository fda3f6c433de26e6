/*
 * Serializable snapshot of a player's role: VIP level, level, name, ID, server name and ID, role
 * type, two time values, total currency, legion name and an extension string. Every field is a
 * String or a long, so default Java serialization covers it, which lets PayInfo serialize it along
 * with a payment. When it is attached to an EventInfo, reportEvent maps vip, level, roleName,
 * roleId, areaId, area, totalCoin and sociaty to the keys vip, role_lvl, role_name, role_id,
 * service_id, service_name, total_coin and guide.
 */
package mobi.zendanix.integrate.game;

import java.io.Serializable;

/**
 * 角色信息对象
 */
public class RoleInfo implements Serializable {

    /**
     * 角色VIP等级
     */
    private String vip;

    /**
     * 角色等级
     */
    private String level;

    /**
     * 角色名
     */
    private String roleName;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 角色服务器名称
     */
    private String area;

    /**
     * 角色服务器ID
     */
    private String areaId;

    /**
     * 角色类型，也就是对应节点名称。
     * @see Constants#ROLE_TYPE_CREATE_ROLE
     * @see Constants#ROLE_TYPE_ENTER_SERVER
     * @see Constants#ROLE_TYPE_LEVEL_UP
     * @see Constants#ROLE_TYPE_EXIT_SERVER
     */
    private String roleType;

    /**
     * 角色创建时间
     */
    private long roleCreateTime;
    /**
     * 角色等级变化时间
     */
    private long levelChangeTime;

    /**
     * 角色游戏币总值
     */
    private long totalCoin;

    /**
     * 角色军团
     */
    private String sociaty;

    /**
     * 扩展字段，扩展信息json字符串
     */
    private String extInfo;

    public String getVip() {
        return vip;
    }

    /**
     * 设置角色VIP等级。
     * @param vip 角色VIP等级。
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Kept as a string, so a numeric level reaches the event payload as text under role_lvl.
     */
    public String getLevel() {
        return level;
    }

    /**
     * 设置角色等级
     * @param level 角色等级
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置角色名。
     * @param roleName 角色名
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * 设置角色ID（角色唯一ID）。
     * @param roleId 角色ID（角色唯一ID）。
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Server name; reportEvent sends it under service_name, not under an area key.
     */
    public  String getArea() {
        return area;
    }

    /**
     * 设置角色服务器名称。
     * @param area 角色服务器名称。
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Server ID; reportEvent sends it under service_id.
     */
    public  String getAreaId() {
        return areaId;
    }

    /**
     * 设置角色服务器ID。
     * @param areaId 角色服务器ID。
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Any string is accepted; nothing here checks it against the Constants.ROLE_TYPE_ values named
     * in the docs.
     */
    public String getRoleType() {
        return roleType;
    }

    /**
     * 设置角色类型，也就是对应节点名称。
     * @param roleType 角色类型。
     * @see Constants#ROLE_TYPE_CREATE_ROLE
     * @see Constants#ROLE_TYPE_LEVEL_UP
     * @see Constants#ROLE_TYPE_ENTER_SERVER
     * @see Constants#ROLE_TYPE_EXIT_SERVER
     */
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * Stored exactly as given; nothing here converts it, so the unit is whatever the caller uses.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * 设置角色创建时间
     * @param roleCreateTime 角色创建时间。
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getLevelChangeTime() {
        return levelChangeTime;
    }

    /**
     * 设置角色等级变化时间
     * @param levelChangeTime 角色等级变化时间。
     */
    public void setLevelChangeTime(long levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    /**
     * Legion name; reportEvent sends it under the key guide.
     */
    public String getSociaty() {
        return sociaty;
    }

    /**
     * 设置角色军团名称。
     * @param sociaty 角色军团名称。
     */
    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * 设置扩展信息的json字符串内容。
     *
     * @param extInfo 扩展信息的json字符串内容。
     */
    public void setExtInfo(String extInfo) {
        // Stored as raw text; nothing here parses or validates it as JSON.
        this.extInfo = extInfo;
    }

    /**
     * A long, which reportEvent puts into the event payload as a JSON number under total_coin.
     */
    public long getTotalCoin() {
        return totalCoin;
    }

    /**
     * 设置游戏货币总值。
     * @param totalCoin 游戏货币总值。
     */
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    @Override
    public String toString() {
        // String fields are quoted and numeric ones are not, e.g. level='10', totalCoin=500; a
        // null string prints as 'null'.
        final StringBuilder sb = new StringBuilder("RoleInfo{");
        sb.append("vip='").append(vip).append('\'');
        sb.append(", level='").append(level).append('\'');
        sb.append(", roleName='").append(roleName).append('\'');
        sb.append(", roleId='").append(roleId).append('\'');
        sb.append(", area='").append(area).append('\'');
        sb.append(", areaId='").append(areaId).append('\'');
        sb.append(", roleType='").append(roleType).append('\'');
        sb.append(", roleCreateTime=").append(roleCreateTime);
        sb.append(", levelChangeTime=").append(levelChangeTime);
        sb.append(", totalCoin=").append(totalCoin);
        sb.append(", sociaty='").append(sociaty).append('\'');
        sb.append(", extInfo='").append(extInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
