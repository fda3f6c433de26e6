/*
 * Holds one role's fields as strings, parsed by init from JSON and reused by MainActivity across
 * role calls. A missing required key ends parsing with a printed, caught JSONException, and the
 * fields not yet read keep their previous values.
 */
package com.privozo.zombies;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRoleInfo {
    public String role_id;  //玩家的ID
    public String role_name;  //角色名字
    public String level;  //等级
    public String serverId;  //大区ID
    public String serverName;  //大区名字
    public String guildName;
    public String vip;
    public String create_time; //角色创建时间


    public void init(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            role_id = jsonObject.getString("ucid");

            level = jsonObject.getString("level");
            role_name = jsonObject.getString("userName");

            serverId = jsonObject.getString("serverId");
            serverName = jsonObject.getString("serverName");
            
            // guildName is optional: without it, it reads "" and vip and create_time are still read.
            guildName = jsonObject.optString("guildName");
            vip = jsonObject.getString("vip");
            // Read last, so a missing key earlier in the payload leaves the previous create_time
            // for MainActivity to parse.
            create_time = jsonObject.getString("createTime");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
