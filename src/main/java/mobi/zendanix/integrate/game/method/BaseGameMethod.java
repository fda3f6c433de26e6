/*
 * Connects the DefaultGameMethod flow to the MiCommplatform game SDK. applicationInit reads APP_ID
 * and APP_KEY from gameConfig and initializes the SDK with them. channelLogin starts miLogin, and
 * onOrderCreated starts miUniPay. Each SDK callback posts its integer code to a Handler, which
 * turns the code into verifyLogin or listener calls. The float button is shown again on resume,
 * restart and configuration change.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import mobi.zendanix.integrate.NoticeInfo.PayOrder;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.update.AppConstants;
import mobi.zendanix.integrate.update.DebugLog;

import org.json.JSONException;

/**
 * 小米游戏出的Surface
 * 
 */
public class BaseGameMethod extends DefaultGameMethod {

	/**
	 * Static values filled by applicationInit. appId is also copied to AppConstants.appId and
	 * later passed to activateDevice and verifyLogin.
	 */
	public static String appId = "";
	public static String appKey = "";

	protected BaseGameMethod(Context context) {
		super(context);
	}

	@Override
	public String getInnerChannelLabel() {
		return "xiaomi";
	}

	@Override
	public String getChannelLabel() {
		return getInnerChannelLabel();
	}

	@Override
	public String getVersion() {
		return "1.5.6";
	}

	@Override
	public void applicationInit(Context context) {
		super.applicationInit(context);
		// If a key is missing, the exception is printed and the SDK is still initialized with
		// whatever values were set, empty strings at first.
		try {
			appId = gameConfig.getString("APP_ID");
			AppConstants.appId = appId;
			appKey = gameConfig.getString("APP_KEY");

			logDebug("appId===" + appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// init sdk
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		appInfo.setAppType(MiAppType.online);
		MiCommplatform.Init(context, appInfo);

	}

	@Override
	protected void onCreateComplete(Activity activity) {
		// The device is activated before initListener is told that initialization succeeded.
		activateDevice(activity, appId);
		initListener.onInitSuccess();
	}

	@Override
	public void showFloatButton(Activity activity, boolean isShow) {
		super.showFloatButton(activity, isShow);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		showFloatButton(activity, true);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		showFloatButton(activity, true);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		super.onConfigurationChanged(activity, newConfig);
		showFloatButton(activity, true);
	}

	@Override
	public void login(Activity activity) {
		super.login(activity);
	}

	/**
	 * 渠道SDK登录
	 */
	@Override
	protected void channelLogin(Activity activity) {
		super.channelLogin(activity);
		// 登录
		this.activity = activity;
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				DebugLog.debug("code:" + code);
				logDebug("登录返回");
				// Written before the message is sent, because the handler reads this static field
				// rather than the message.
				loginAccountInfo = accountInfo;
				// The code travels as Message.what. The no-argument Handler is bound to the looper
				// of the thread that constructed this object, so results are handled there.
				loginHandler.sendEmptyMessage(code);
			}
		});
	}

	private static MiAccountInfo loginAccountInfo;

	/**
	 * Code 0 verifies the login with the uid and session id. -12 reports a cancel. -18006 is only
	 * logged, so no listener call is made. -102 and every other code report a failure.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			switch (code) {
			case 0:
				verifyLogin(activity, appId, "" + loginAccountInfo.getUid(), loginAccountInfo.getSessionId(), "");
				break;
			case -12:
				loginListener.onLoginCancel();
				break;
			case -18006:
				DebugLog.debug("登录操作正在进行中");
				break;
			case -102:
				loginListener.onLoginFailed(code, "登陆失败");
				break;
			default:
				loginListener.onLoginFailed(code, "登陆失败");
				break;
			}
		}
	};

	@Override
	protected void onOrderCreated(final Activity activity, PayInfo payInfo, PayOrder orderInfo) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// The order id serves as both the CP order id and the CP user info, and the amount is the
		// total fee from PayInfo.
		miBuyInfo.setCpOrderId(orderInfo.getOrderId());
		miBuyInfo.setCpUserInfo(orderInfo.getOrderId());
		miBuyInfo.setAmount(payInfo.getTotalFee());
		Bundle mBundle = new Bundle();
		// Fixed placeholder role data is sent, except roleId, which is the login account, and
		// serverName, which is the game server id.
		mBundle.putString("balance", "0");// 用户当前余额数
		mBundle.putString("vip", "vip0");// vip等级
		mBundle.putString("lv", 1 + "");// 角色等级
		mBundle.putString("partyName", "无");// 工会名称
		mBundle.putString("roleName", "无");// 角色名称
		mBundle.putString("roleId", getLoginAccount());// 角色id
		mBundle.putString("serverName", payInfo.getGameServerId() + "");// 所在的服务器名称
		miBuyInfo.setExtraInfo(mBundle); // 设置用户信息
		try {
			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {

				@Override
				public void finishPayProcess(int code) {
					payHandler.sendEmptyMessage(code);
				}
			});
		} catch (Exception e) {
			// Only an exception while launching the payment reaches this branch; results from the
			// SDK arrive through payHandler.
			paymentListener.onPayFailed(Constants.PAY_FAIL, "购买失败");
		}

	}

	/**
	 * Code 0 reports success. -18004 reports a cancel. -18006 is only logged. -18003 and every
	 * other code report a failure.
	 */
	private Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			switch (code) {
			case -18006:
				DebugLog.debug("支付操作正在进行中");
				break;
			case 0:
				paymentListener.onPaySuccess();
				break;
			case -18003:
				paymentListener.onPayFailed(code, "购买失败");
				break;
			case -18004:
				paymentListener.onPayCancel();
				break;
			default:
				paymentListener.onPayFailed(code, "购买失败");
				break;
			}
		}
	};

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
	}

	@Override
	public void checkPreventAddiction(Activity activity, boolean open) {
		super.checkPreventAddiction(activity, open);
	}

	@Override
	public void exit(Activity activity) {
		super.exit(activity);
	}

}
