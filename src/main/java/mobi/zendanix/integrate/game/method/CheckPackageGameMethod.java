/*
 * Lets the server choose how each payment is made. pay sends the game, packet, account, channel
 * label and version to the judge endpoint. A result with mode 1 uses the inherited pay path; any
 * other mode builds a query string from PayInfo and opens PaymentLauncher at the pay URL the judge
 * returned, then reports an event. That page's result returns through onActivityResult and goes to
 * paymentListener on the UI thread.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.update.DeviceInfo;
import mobi.zendanix.integrate.update.StringUtils;
import mobi.zendanix.pay.JudgeRequest;
import mobi.zendanix.pay.PaymentLauncher;
import mobi.zendanix.pay.ResultCallback;
import mobi.zendanix.pay.result.JudgeResult;

/**
 * 支付选择判断的代理类
 */
public class CheckPackageGameMethod extends BaseGameMethod {

	private final boolean checkFlag = false;
	/**
	 * Endpoint passed to JudgeRequest to get the payment mode, pay ways and pay URL.
	 */
	public static final String CHECK_PACKAGE = "https://www.portal.example/api/csdk/check_package";
	private String version = "1.0.0";

	protected CheckPackageGameMethod(Context context) {
		super(context);
	}

	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
		// The server decides how to pay: mode 1 uses the Xiaomi payment flow, and every other mode
		// opens the Zendanix payment page.
		JudgeRequest.requestJudge(activity, CHECK_PACKAGE, Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID, getLoginAccount(),
				getInnerChannelLabel(), getZendanixVersion(), new ResultCallback() {

					@Override
					public void onResult(JudgeResult result) {
						if (result.getMode() == 1) {
							payDirectly(activity, payInfo);
						} else {
							payWithCheckResult(activity, payInfo, result);
						}
					}
				});
	}

	/**
	 * Goes straight to the inherited pay, skipping the judge request in this class's override.
	 */
	protected void payDirectly(final Activity activity, final PayInfo payInfo) {
		super.pay(activity, payInfo);
	}

	protected void payWithCheckResult(Activity activity, PayInfo payInfo, JudgeResult result) {

		String coinName = payInfo.getCoinName();
		int totalFee = payInfo.getTotalFee();
		String cpOrderId = payInfo.getCpOrderId();
		int ratio = payInfo.getRatio();
		int gameServerId = payInfo.getGameServerId();

		String data = "";
		data += StringUtils.buildParam("device_id", Constants.DEVICE_ID);
		data += StringUtils.buildParam("packet_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
		// packet_id and package_id both carry the same packet id, and user_id and login_account
		// below both carry the login account.
		data += StringUtils.buildParam("package_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
		data += StringUtils.buildParam("payway", result.getPayWays());
		data += StringUtils.buildParam("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
		data += StringUtils.buildParam("game_server_id", String.valueOf(gameServerId));
		data += StringUtils.buildParam("cp_order_id", cpOrderId);
		data += StringUtils.buildParam("user_id", getLoginAccount());
		data += StringUtils.buildParam("login_account", getLoginAccount());
		data += StringUtils.buildParam("total_fee", String.valueOf(totalFee));
		data += StringUtils.buildParam("ratio", String.valueOf(ratio));
		data += StringUtils.buildParam("coin_name", coinName);
		data += StringUtils.buildParam("sdk_version", getZendanixVersion());
		data += StringUtils.buildParam("app_version", Constants.APP_VERSION_NAME);
		data += StringUtils.buildParam("channel_version", Constants.CHANNEL_SDK_VERSION);
		data += StringUtils.buildParam("channel_label", getInnerChannelLabel());
		data += StringUtils.buildParam("platform", "1");

		DeviceInfo deviceInfo = getDeviceInfo(activity);
		// A null DeviceInfo sends an empty imei.
		data += StringUtils.buildParam("imei", deviceInfo == null ? "" : deviceInfo.getImei());
		// The final character of the built string is dropped before it is handed to the page,
		// together with the URL chosen by the judge.
		PaymentLauncher.startPay(activity, data.substring(0, data.length() - 1), result.getPayUrl());
		// 上报统计
		try {
			EventReporter.requireInstance().getEventInfo().setLoginAccount(getLoginAccount());
			EventReporter.requireInstance().getEventInfo().setRoleInfo(payInfo.getRoleInfo());
			EventReporter.requireInstance().getEventInfo().setEventFlag("csdk_golden");
			EventReporter.requireInstance().reportEvent(activity, EventReporter.requireInstance().getEventInfo());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// 支付页面的返回结果
		if (requestCode == 910 && resultCode == 512) {
			if (data == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					PaymentLauncher.handlePayResult(paymentListener, requestCode, resultCode, data);
				}
			});
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

}
