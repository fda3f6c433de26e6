package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi game SDK's sign-in and billing service (the real SDK is not available
 * here). Login answers code 0 with this stand-in's account; pay answers unpaid (-18003) unless a
 * test's own call sets another answer.
 */
public class MiCommplatform {

    public static final int PAY_UNPAID = -18003;
    /** The account this stand-in signs in. */
    public static final long ACCOUNT_UID = 10001L;

    private static MiCommplatform instance;

    private final MiAppInfo appInfo;
    private int loginCode = 0;
    private int payCode = PAY_UNPAID;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests: the code the next logins answer. */
    public void setLoginCode(int code) {
        loginCode = code;
    }

    /** For tests: the code the next payments answer. */
    public void setPayCode(int code) {
        payCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0
                ? new MiAccountInfo(ACCOUNT_UID, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payCode);
    }
}
