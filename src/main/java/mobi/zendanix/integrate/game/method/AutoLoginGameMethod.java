/*
 * Chooses between two login paths and remembers the accounts that have logged in. At creation,
 * startAutoLogin asks the server for a mode and sets isInitialized only when it returns 0. On
 * login, that flag decides the path: either the stored account list and device code are sent to
 * the select-user endpoint and an H5 login page is opened, or BaseGameMethod's channel login runs.
 * Each verified login merges its account into a comma-separated list kept in both PrefsStore and
 * BackupStore. The H5 page's result comes back through onActivityResult and is turned into
 * listener calls.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import mobi.zendanix.integrate.NoticeInfo.AutoLoginResult;
import mobi.zendanix.integrate.NoticeInfo.LoginResult;
import mobi.zendanix.integrate.parser.AutoLoginParser;
import mobi.zendanix.integrate.parser.RawStringParser;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.task.Callback;
import mobi.zendanix.integrate.task.RequestTask;
import mobi.zendanix.integrate.update.AppConstants;
import mobi.zendanix.integrate.update.BackupStore;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.PrefsStore;
import mobi.zendanix.integrate.update.StringUtils;

import org.json.JSONObject;

public class AutoLoginGameMethod extends ProxyGameMethod {

	/**
	 * Three endpoints: AUTO_LOGIN is queried once at creation, SELECT_USER receives the stored
	 * accounts, and OPEN_H5_LOGIN is the page opened afterwards with query data.
	 */
	public static final String AUTO_LOGIN = "https://www.portal.example/api/ly_user/auto_login";
	public static final String OPEN_H5_LOGIN = "https://portal.example/phone/rhsdk/index.html";
	public static final String SELECT_USER = "https://passport.accounts.example/auto_login/select_user";

	protected AutoLoginGameMethod(Context context) {
		super(context);
	}

	/**
	 * 自动登录信息的存储键
	 */
	private final String autoLoginKey = "game_transfer_auto_login";
	/**
	 * These are field names inside the JSON object stored under autoLoginKey, for example
	 * {"login_account":"a,b","device_code":"x"}.
	 */
	private final String loginAccountKey = "login_account";
	private final String deviceCodeKey = "device_code";
	/**
	 * Set by selectSavedAccount from the stored record and read by openH5Login; it stays empty
	 * until a stored record has been parsed.
	 */
	private String savedDeviceCode = "";

	@Override
	protected void onCreateHook(Activity activity) {
		startAutoLogin();
	}

	/**
	 * 尝试自动登录
	 */
	private void startAutoLogin() {
		logInfo("checking Auto Login...");
		// Reset first, so a login started before the reply arrives takes the fallback channel
		// login.
		this.isInitialized = false;
		// 发送请求
		RequestTask<AutoLoginResult> request = new RequestTask<AutoLoginResult>(activity, null,

		new AutoLoginParser(), new Callback<AutoLoginResult>() {
					@Override
					public void onSuccess(AutoLoginResult result) {
						if (result == null) {
							isInitialized = false;
						} else {
							logInfo("Auto Login onSuccess " + result.getMode());
							// Only mode 0 enables the saved-account path; a null result, any other
							// mode or an error leaves it false.
							if (result.getMode() == 0) {
								isInitialized = true;
							} else {
								isInitialized = false;
							}
						}

					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						logInfo("Auto Login onFailure" + errorCode + "，" + errorMessage);
						isInitialized = false;
					}
				});
		// A failing put is only printed, and the request is still sent with the fields added so
		// far.
		JSONObject params = new JSONObject();
		try {
			params.put("package_id", Constants.ZENDANIX_PACKET_ID);
			params.put("game_id", Constants.ZENDANIX_GAME_ID);
			params.put("channel_label", instance.getInnerChannelLabel());
			params.put("channel_version", instance.getVersion());
			params.put("sdk_version", instance.getZendanixVersion());
			params.put("platform", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.execute(AUTO_LOGIN, params.toString());
	}

	/**
	 * login
	 */
	@Override
	protected void channelLogin(final Activity activity) {
		// 根据自动登录状态进行不同的处理
		boolean isAutoLoginSuccess = isInitialized;
		// isInitialized is true only after the creation-time auto-login reply reported mode 0.
		if (isAutoLoginSuccess) {
			loginWithSavedAccount();
		} else {
			fallbackLogin();
		}
	}

	/**
	 * 使用自动登录信息登录
	 */
	private void loginWithSavedAccount() {
		selectSavedAccount();
	}

	/**
	 * 打开H5登录页面
	 */
	private void openH5Login() {
		final String url = OPEN_H5_LOGIN;
		String data = "";
		// url is a constant, so in practice only a null activity skips opening the page.
		if (activity != null && !TextUtils.isEmpty(url)) {
			data += StringUtils.buildParam("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
			data += StringUtils.buildParam("package_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
			data += StringUtils.buildParam("channel_label", instance.getInnerChannelLabel());

			data += StringUtils.buildParam("device_code", savedDeviceCode);
			// Removes the final character of the concatenated parameters before they are passed to
			// the page.
			data = data.substring(0, data.length() - 1);
			AppConstants.openLoginPage(activity, data, url);
		}

	}

	/**
	 * 选择上次登录用户
	 */
	private void selectSavedAccount() {
		logInfo("geting account...");
		String loginInfo = loadLoginInfo(activity);
		// With no stored info or no account, the channel's own login runs instead.
		if (!TextUtils.isEmpty(loginInfo)) {
			String accounts = "";
			String deviceCode = "";
			try {
				// Malformed or missing JSON leaves accounts empty, which leads to fallbackLogin
				// below.
				JSONObject storedInfo = new JSONObject(loginInfo);
				accounts = storedInfo.optString(loginAccountKey, "");
				deviceCode = storedInfo.optString(deviceCodeKey, "");
				// Cached so that openH5Login, called later from the request callback, can add the
				// same device code to the page URL.
				savedDeviceCode = deviceCode;
			} catch (Exception e) {

			}
			if (!TextUtils.isEmpty(accounts)) {
				// 发送请求
				RequestTask<String> request = new RequestTask<String>(activity, null,

				new RawStringParser(), new Callback<String>() {
					@Override
					public void onSuccess(String result) {
						logInfo("get account onSuccess " + result);
						// The raw response is stored in the shared static field before the page
						// opens, so it is already set when openH5Login runs.
						AppConstants.selectedAccountData = result;
						openH5Login();
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						// On error, the login falls back to the channel's own login.
						logInfo("get account onFailure" + errorCode + "，" + errorMessage);
						fallbackLogin();
					}
				});
				JSONObject params = new JSONObject();
				try {
					// The whole comma-separated list is sent, not one account, e.g. "a,b".
					params.put("user_name", accounts);
					params.put("device_code", deviceCode);
					params.put("package_id", Constants.ZENDANIX_PACKET_ID);
					params.put("game_id", Constants.ZENDANIX_GAME_ID);
					params.put("channel_label", instance.getInnerChannelLabel());
					params.put("channel_version", instance.getVersion());
					params.put("sdk_version", instance.getZendanixVersion());
					params.put("platform", "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.execute(SELECT_USER, params.toString());
			} else {
				fallbackLogin();
			}
		} else {
			fallbackLogin();
		}

	}

	private void fallbackLogin() {
		// ProxyGameMethod, ZendanixGameMethod and CheckPackageGameMethod do not override
		// channelLogin, so this reaches BaseGameMethod's MiCommplatform login; calling
		// this.channelLogin instead would re-enter this class's override.
		super.channelLogin(activity);
	}

	@Override
	protected void onLoginVerified(LoginResult loginResult) {
		// The inherited verification handling runs before the account is recorded.
		super.onLoginVerified(loginResult);
		logInfo("SDK LoginSuccess");
		if (loginResult != null) {
			String deviceCode = loginResult.getDeviceId();
			String loginAccount = loginResult.getLoginAccount();
			if (!TextUtils.isEmpty(loginAccount)) {

				String accounts = "";
				String devices = "";
				// The existing record is read first so that earlier accounts are kept and the
				// stored device code survives when the result has none.
				String loginInfo = loadLoginInfo(activity);
				try {
					JSONObject storedInfo = new JSONObject(loginInfo);
					accounts = storedInfo.optString(loginAccountKey, "");
					devices = storedInfo.optString(deviceCodeKey, "");
				} catch (Exception e) {

				}
				if (TextUtils.isEmpty(accounts)) {
					accounts = loginAccount;
				} else {
					// Example: stored "a,b" with login "c" becomes "a,b,c", while login "b" leaves
					// "a,b".
					accounts = mergeAccounts(accounts, loginAccount);
				}
				// An empty device code from the result keeps the previously stored one.
				if (!TextUtils.isEmpty(deviceCode)) {
					devices = deviceCode;
				}
				// 保存账号
				JSONObject newInfo = new JSONObject();
				try {
					newInfo.put(loginAccountKey, accounts);
					newInfo.put(deviceCodeKey, devices);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Replaces the whole record in both stores.
				saveLoginInfo(activity, newInfo.toString());

			}
		}

	}

	/**
	 * 合并账号
	 */
	private String mergeAccounts(String accounts, String loginAccount) {
		// split drops trailing empty strings, so a value made only of commas, such as ",", gives
		// an empty array and reaches the else branch, which appends unless the account equals the
		// whole string.
		String[] savedAccounts = accounts.split(",");
		boolean isNewAccount = true;
		if (savedAccounts != null && savedAccounts.length > 0) {
			for (String acc : savedAccounts) {
				if (loginAccount.equals(acc)) {
					isNewAccount = false;
					break;
				}
			}
			if (isNewAccount) {
				accounts += "," + loginAccount;
			}
		} else {
			if (!loginAccount.equals(accounts)) {
				accounts += "," + loginAccount;
			}
		}
		return accounts;
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// H5登录页面的返回结果
		if (requestCode == 911 && resultCode == 511) {
			if (data == null) {
				return;
			}
			int code = data.getIntExtra("code", -1);
			if (code == 2) {
				checkUpdate(activity, false, 2);
			} else {
				// The result is delivered on the UI thread, and loginListener is read when the
				// Runnable runs, not when it is posted.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleLoginResult(loginListener, getInnerChannelLabel(), requestCode, resultCode, data);
					}
				});
			}
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	private void handleLoginResult(GameSDKLoginListener loginListener, String label, int requestCode, int resultCode, Intent data) {
		if (requestCode == 911 && resultCode == 511 && data != null) {
			int code = data.getIntExtra("code", -1);
			int errorCode = data.getIntExtra("error_code", -1);
			String errorMsg = data.getStringExtra("error_msg");
			// Code 0 reads the serialized UserInfo, stamps the channel label on it and records its
			// login account before notifying success. Code -1 reports error_code and error_msg,
			// which default to -1 and null. Code 1 and every unknown code count as a cancel.
			switch (code) {
			case 0: {
				UserInfo userInfo = (UserInfo) data.getSerializableExtra("user_info_key");
				userInfo.setChannelLabel(label);
				Log.v("sdk_debug", "USER_INFO_KEY:" + userInfo.toString());
				setLoginAccount(userInfo.getLoginAccount());
				loginListener.onLoginSuccess(userInfo);
			}
				break;
			case -1:
				loginListener.onLoginFailed(errorCode, errorMsg);
				break;
			case 1:
				loginListener.onLoginCancel();
				break;
			default:
				loginListener.onLoginCancel();
				break;
			}
			Log.v("sdk_debug", "code " + code + " errorCode " + errorCode + " errorMsg " + errorMsg);
		}

	}

	private void saveLoginInfo(Context context, String loginInfo) {
		// Written to both stores so that loadLoginInfo can restore one from the other.
		PrefsStore.forContext(context).putString(autoLoginKey, loginInfo);
		BackupStore.save(context, loginInfo, autoLoginKey);
	}

	/**
	 * Prefers PrefsStore. If that is empty, it restores from BackupStore and copies the value
	 * back; if it has a value, it refreshes the backup, so each read brings the two in line again.
	 * An exception is printed and the value read so far is returned, which is "" when neither
	 * store has one.
	 */
	private String loadLoginInfo(Context context) {
		String loginInfo = "";
		try {
			loginInfo = PrefsStore.forContext(context).getString(autoLoginKey, "");
			if (TextUtils.isEmpty(loginInfo)) {
				loginInfo = BackupStore.load(context, autoLoginKey);
				if (!TextUtils.isEmpty(loginInfo)) {
					PrefsStore.forContext(context).putString(autoLoginKey, loginInfo);
				}
			} else {
				BackupStore.save(context, loginInfo, autoLoginKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DebugLog.log("saveLoginInfo:" + loginInfo);
		}
		return loginInfo;
	}

}
