package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game SDK's app types.
 */
public enum MiAppType {
    online
}
