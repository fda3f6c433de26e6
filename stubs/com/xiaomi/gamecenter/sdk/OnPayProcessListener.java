package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game SDK's pay callback.
 */
public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
