/*
 * Parameter holder a game fills before calling ISDKManager.sdkInit: debug and landscape flags, an
 * Android Context, the OnSDKListener for results, the back-end app id and an extension string.
 */
package com.veldezo.entity;

import android.content.Context;

import com.veldezo.listener.OnSDKListener;

/***
 * 初始化需要的参数参数
 */
public class SDKInitInfo {
    private boolean debug;            // 是否调试模式
    private boolean islandspace;    // 是否横板，默认竖版
    /**
     * Holds whatever Context is passed; if it is an Activity, this object keeps it referenced for
     * as long as the object itself is reachable.
     */
    private Context context;
    private OnSDKListener sdkListener;    // CP公司注册回调
    private String appid;                //后台申请的ID

    private String extStr;            //扩展参数

    /**
     * Both flags start false, so an unconfigured instance means non-debug portrait; object fields
     * stay null until set.
     */
    public SDKInitInfo() {
        debug = false;
        islandspace = false;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean islandspace() {
        return islandspace;
    }

    public void setIslandspace(boolean islandspace) {
        this.islandspace = islandspace;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public OnSDKListener getSdkListener() {
        return sdkListener;
    }

    public void setSdkListener(OnSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }
}
