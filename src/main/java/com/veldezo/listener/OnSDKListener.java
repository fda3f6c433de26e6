package com.veldezo.listener;

import com.veldezo.entity.CallbackInfo;

/**
 * CP公司，SDK回调
 */
public interface OnSDKListener {
	/**@param result 初始化结果
	*/
	void onInit(int result);

	/** 登录代理渠道
	 */
	void onLogin(CallbackInfo callbackInfo, int result);

	/**
	 * 支付代理渠道
	 */
	void onPay(int result);

	/**
	 * 退出游戏
	 */
	void onExit(int result);

	/** 注销返回，游戏需要做后续处理
	 */
	void onLogout(int result);
}
