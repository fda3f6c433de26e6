/*
 * Declares the calls a game makes into the SDK: init, login, pay, logout, destroy, Activity pause
 * and resume, role reporting, a float toggle, anti-addiction checks and gold gain or spend
 * reports. It holds no state and fixes no call order; SDKInitInfo carries the OnSDKListener whose
 * callbacks mirror init, login, pay and logout.
 */
package com.veldezo;

import android.app.Activity;

import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnPreventAddictionListener;

/**
 * 登录、支付、等等接口
 */
public interface ISDKManager {

    void sdkInit(final SDKInitInfo initInfo);

    void sdkLogin(final SDKLoginInfo info);

    void sdkPay(final SDKPaymentInfo info);

    void sdkLogout();

    void sdkDestroy();

    void onSdkPause(final Activity activity);

    void onSdkResume(final Activity activity);

    void sdkRoleInfo(final GameRoleInfo info);

    void sdkFloat(final boolean isReset);

    void sdkPreventAddiction(final OnPreventAddictionListener listener);

    /**
     * 获得金币
     */
    void sdkGainGameGold(final GainGameGold info);

    /**
     * 消耗金币
     */
    void sdkCsptGameGold(final ConsumptionGameGold info);
}
