/*
 * Plain data holder describing a grant of in-game currency to a role, passed to
 * ISDKManager.sdkGainGameGold; every field is written and read only through its matching setter
 * and getter, with no checks.
 */
package com.veldezo.entity;

public class GainGameGold {
    /**
     * Kept as a String, so the time format is whatever the caller supplies; nothing here parses
     * it.
     */
    private String gainGameGoldTime;//获得虚拟币的时间
    private String roleId;            //游戏内角色Id
    /**
     * Unset ints default to 0, so a report built without setGainGameGoldnumber carries an amount
     * of zero; negative values are not rejected.
     */
    private int gainGameGoldnumber;            //游戏需要获得虚拟币的数量
    private String roleName;            //游戏内角色名称
    private int roleLevel;            //游戏内角色等级
    private String serverId;            //游戏内服务器ID
    private String extStr;            //扩展参数

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public String getGainGameGoldTime() {
        return gainGameGoldTime;
    }

    public void setGainGameGoldTime(String gainGameGoldTime) {
        this.gainGameGoldTime = gainGameGoldTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getGainGameGoldnumber() {
        return gainGameGoldnumber;
    }

    public void setGainGameGoldnumber(int gainGameGoldnumber) {
        this.gainGameGoldnumber = gainGameGoldnumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        // Null string fields print as the text null inside the quotes, e.g. roleId='null'; the two
        // int fields print without quotes.
        return "GainGameGold{" +
                "gainGameGoldTime='" + gainGameGoldTime + '\'' +
                ", roleId='" + roleId + '\'' +
                ", gainGameGoldnumber=" + gainGameGoldnumber +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                '}';
    }
}
