/*
 * Holds one payment's fields as strings, filled by init from JSON, and MainActivity reuses one
 * instance for every pay call. A missing required key throws JSONException, which init prints and
 * then returns. Fields read before that key are updated, and the rest keep their old values. Keys
 * c, e and f are only assigned when present, so an earlier order_id, ext or notice_url survives
 * when they are absent.
 */
package com.privozo.zombies;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfPayInfo {
    // 订单ID
    public String order_id;
    public String notice_url; //CP自定义回调地址
    // 充值金额
    public String amt;
    public String product_id;
    public String serverId; //游戏角色所在的服务器ID
    public String serverName; // 游戏角色所在的区服名称
    public String role_id;  //游戏内角色ID
    public String role_name;  //游戏中角色的昵称
    public String level;  //游戏角色等级
    public String vip;  //游戏角色VIP等级
    public String ext;  //透传参数
    public String productName;
    public String productDesc;

    public void init(String json) {
        try {
            // Unparsable text throws here, before any field changes.
            JSONObject jsonObject = new JSONObject(json);

            // Read first, so a payload without "a" leaves every field as it was.
            product_id = jsonObject.getString("a");

            if (jsonObject.has("c")) {
                order_id = jsonObject.getString("c");
            }
            productName = jsonObject.getString("productName");
            productDesc = jsonObject.getString("productDesc");

            role_id = jsonObject.getString("ucid");
            role_name = jsonObject.getString("userName");
            level = jsonObject.getString("level");
            vip = jsonObject.getString("vip");

            amt = jsonObject.getString("d");
            serverId = jsonObject.getString("serverId");
            serverName = jsonObject.getString("serverName");

            if (jsonObject.has("e")) {
                ext = jsonObject.getString("e");
            }
            if (jsonObject.has("f")) {
                notice_url = jsonObject.getString("f");
            }
            Log.d("Unity", "payData:" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
