/*
 * Implements the default, channel-neutral behaviour of GameMethodInterface: it loads game settings
 * into Constants, runs an update check that gates login, verifies channel logins with the server,
 * creates payment orders, and reports role, coin, login and order events. The expected order is
 * applicationInit, then onCreate with the game Activity, then login, with pay and the reporting
 * calls after a verified login. State is shared through static fields (the singleton instance, the
 * login account and the cached DeviceInfo) and through the static Constants values that every
 * request reads. Channel-specific work is left to hook methods that do nothing here, such as
 * channelLogin, onOrderCreated and onLoginVerified. Most network results come back through
 * RequestTask callbacks, which update fields and then notify the game's listeners.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.WebContentDialog;
import mobi.zendanix.integrate.app.crash.CrashHandler;
import mobi.zendanix.integrate.app.stat.StatManager;
import mobi.zendanix.integrate.NoticeInfo.ActivateResult;
import mobi.zendanix.integrate.NoticeInfo.Announcement;
import mobi.zendanix.integrate.NoticeInfo.GameVersion;
import mobi.zendanix.integrate.NoticeInfo.LoginResult;
import mobi.zendanix.integrate.NoticeInfo.PayOrder;
import mobi.zendanix.integrate.NoticeInfo.RoleRecordResult;
import mobi.zendanix.integrate.parser.ApiResponseParser;
import mobi.zendanix.integrate.parser.DeviceIdParser;
import mobi.zendanix.integrate.parser.LoginParser;
import mobi.zendanix.integrate.parser.NoticeParser;
import mobi.zendanix.integrate.parser.OrderParser;
import mobi.zendanix.integrate.parser.StrongUpdateParser;
import mobi.zendanix.integrate.event.EventInfo;
import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.task.Callback;
import mobi.zendanix.integrate.task.RequestTask;
import mobi.zendanix.integrate.popup.progress.LoadingPopup;
import mobi.zendanix.integrate.update.AppUpdate;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.DeviceInfo;
import mobi.zendanix.integrate.update.DeviceInfoCollector;
import mobi.zendanix.integrate.update.FileUtils;
import mobi.zendanix.integrate.update.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override the label and version getters and the empty hooks. The request builders read
 * labels and versions through the static instance, so the overridden values are the ones that
 * reach the server.
 */
public class DefaultGameMethod implements GameMethodInterface {

    /**
     * 从登录服务器返回的登录账号.
     */
    public static String loginAccount = "";

    /**
     * Returned by getInstance. applicationInit, requestNotice, requestPayOrder, verifyLogin and
     * the report methods all call methods on it directly, so it must be set before any of them
     * run.
     */
    protected static DefaultGameMethod instance;

    /**
     * Filled on first use by getDeviceInfo and then reused by every later request in the process,
     * whichever Activity asks for it.
     */
    protected static DeviceInfo deviceInfo;

    protected Activity activity;

    /**
     * 登录结果监听器.
     */
    protected GameSDKLoginListener loginListener;
    protected GameSDKLogoutListener logoutListener;
    protected GameSDKInitListener initListener;
    protected GameSDKPaymentListener paymentListener;
    protected GameSDKExitListener exitListener;
    protected GameSDKWelcomeListener welcomeListener;
    protected GameSDKPreventAddictionListener preventAddictionListener;
    protected GameSDKDevelopListener developListener;

    /**
     * 游戏角色信息.
     */
    protected RoleInfo roleInfo;

    protected Context context;

    /**
     * 游戏配置.
     */
    protected JSONObject gameConfig;

    private String gameName = "未命名";
    private String channelOpenId = "";
    private String additionalInfo = "";

    protected final boolean isLoginEnabled = true;
    protected final boolean isPayEnabled = true;
    protected final boolean isExitEnabled = true;
    protected final boolean isCommunityEnabled = false;


    /**
     * Set by code outside this base flow; the shared request logic here does not read it.
     */
    protected boolean isInitialized;
    protected boolean isUpdateChecking = false;
    /**
     * Set to true by logout and back to false when a login is verified.
     */
    protected boolean isLoggedOut = false;
    /**
     * Makes sure a login-triggered update check starts channelLogin at most once per onCreate,
     * even when several checks with isFromLogin are in flight.
     */
    private boolean hasCheckedUpdateOnLogin = false;
    /**
     * The three update states form a gate for login: not checked leads to a new check, a negative
     * result allows channel login, and a positive result blocks login.
     */
    private static int STRONG_UPDATE_NOT_CHECKED = 0;                      //强补升级标记量，未检测
    private static int STRONG_UPDATE_CHECKED_NEGATIVE_RESULT = 1;     //强补升级标记量，检查结果为无升级版本
    private static int STRONG_UPDATE_CHECKED_POSITIVE_RESULT = 2;   //强补升级标记量，检查结果为有升级版本

    /**
     * Reset to not-checked in every onCreate and changed only by the update-check callbacks.
     */
    private int strongUpdateState = STRONG_UPDATE_NOT_CHECKED; //强补升级状态标记
    /**
     * Taken from EventReporter.getInstance with the constructor's context; the event reports later
     * in this class go through EventReporter.requireInstance.
     */
    private EventReporter eventReporter;

    private int getStrongUpdateState() {
        return strongUpdateState;
    }

    private void setStrongUpdateState(int state) {
        strongUpdateState = state;
    }

    protected RoleInfo getRoleInfo() {
        return roleInfo;
    }

    protected void setCpRoleInfo(RoleInfo cpRoleInfo) {
        this.roleInfo = cpRoleInfo;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * 获得实例.
     */
    public static DefaultGameMethod getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You should use applicationInit(Context context) to " + "initialize sdk.");
        }
        return instance;
    }

    public static DefaultGameMethod getInstance(Context context) {
        return getInstance();
    }

    /**
     * Protected, so instances come only from subclasses; it does nothing beyond getting the event
     * reporter.
     */
    protected DefaultGameMethod(Context context) {
        this.eventReporter = EventReporter.getInstance(context);

    }

    public void setGameSDKInitListener(GameSDKInitListener listener) {
        this.initListener = listener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        this.loginListener = listener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        this.paymentListener = listener;
    }

    public void setGameSDKExitListener(GameSDKExitListener listener) {
        this.exitListener = listener;
    }

    public void setGameSDKPreventAddictionListener(GameSDKPreventAddictionListener listener) {
        this.preventAddictionListener = listener;
    }

    public void setGameSDKDevelopListener(GameSDKDevelopListener listener) {
        this.developListener = listener;
    }

    @Override
    public String getChannelLabel() {
        return "0";
    }

    // 返回对应渠道的内部标识
    public String getInnerChannelLabel() {
        return "白包";
    }

    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public String getZendanixVersion() {
        return "1.6.0";
    }

    @Override
    public void applicationInit(Context context) {
        logDebug("super applicationInit");
        this.context = context;

        //读取配置文件
        String content = FileUtils.readFile(context, "data.sm");
        DebugLog.debug(content);

        // getInt throws when ZENDANIX_GAME_ID is missing. That jumps straight to the catch, so the
        // packet id and CHECK_PACKAGE are not assigned and keep their earlier values. When the
        // game id is present, a missing packet id defaults to 0 and a missing CHECK_PACKAGE to
        // "cl".
        try {
            gameConfig = new JSONObject(content);
            Constants.ZENDANIX_GAME_ID = gameConfig.getInt("ZENDANIX_GAME_ID");
            Constants.ZENDANIX_PACKET_ID = gameConfig.optInt("ZENDANIX_PACKET_ID", 0);
            Constants.CHECK_PACKAGE = gameConfig.optString("CHECK_PACKAGE", "cl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //初始化参数
        Constants.APP_VERSION_NAME = AppUpdate.getAppVersionName(context);
        Constants.APP_VERSION_CODE = AppUpdate.getAppVersionCode(context);
        // Takes whatever getVersion returns, which is "0" unless a subclass overrides it.
        Constants.CHANNEL_SDK_VERSION = this.getVersion();

        //初始化崩溃日志系统
        logDebug("initializing statistics");

        // Passes the application context, so the crash handler is not tied to the lifetime of one
        // Activity.
        CrashHandler.getInstance().init(context.getApplicationContext());

        //初始化数据统计组件
        StatManager.getInstance(context);
        // StatManager.getInstance(context) on the line before creates the manager; these
        // requireInstance calls depend on that having happened first.
        StatManager.requireInstance().setChannel(instance.getInnerChannelLabel());
        StatManager.requireInstance().setChannelSdkVersion(instance.getVersion());
        StatManager.requireInstance().setSdkVersion(instance.getZendanixVersion());
        StatManager.requireInstance().applicationInit(context);
    }

    @Override
    public void onCreate(final Activity activity) {
        logDebug("super onCreate");
        this.activity = activity;
        onCreateHook(activity);

        hasCheckedUpdateOnLogin = false;
        setStrongUpdateState(STRONG_UPDATE_NOT_CHECKED);
        checkUpdate(activity, false, 1);
        //检测是否有游戏公告信息
        requestNotice(activity);
        if (isSpecialChannel()) {
        }
        StatManager.requireInstance().restoreCrashFlag();
        onCreateComplete(activity);
    }

    protected void onCreateHook(Activity activity) {
    }

    /**
     * Compares the inner label exactly and case-sensitively against four fixed labels; the default
     * inner label matches none of them.
     */
    private boolean isSpecialChannel() {
        String label = getInnerChannelLabel();
        return label.equals("bc") || label.equals("zendanix") || label.equals("lenovo") || label.equals("smtest");
    }

    /**
     * Asks the server whether this build must be upgraded and drives the login gate. For example,
     * if the server reports version code 12 while the app is at 10, the state becomes positive,
     * the new code and URL are stored, and GameUpdateActivity opens. An answer of 10 or lower
     * gives a negative state and, on the login path, one channelLogin. timing is sent to the
     * server unchanged.
     */
    protected void checkUpdate(final Activity activity, final boolean isFromLogin, int timing) {
        // Orientation is read when the check starts and passed to the update screen, so it opens
        // in the same orientation as the game.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE;

        RequestTask<GameVersion> request = new RequestTask<GameVersion>(activity, null, new StrongUpdateParser(), new Callback<GameVersion>() {

            @Override
            public void onSuccess(GameVersion version) {
                //有强制更新
                if (version.getVersionCode() > AppUpdate.getAppVersionCode(activity)) {
                    DebugLog.debug("strongUpdate onSuccess");
                    // A second positive answer, for example from a login-triggered check after the
                    // one in onCreate, is only logged, so the update screen opens at most once per
                    // onCreate.
                    if (getStrongUpdateState() == STRONG_UPDATE_CHECKED_POSITIVE_RESULT) {
                        DebugLog.debug("strongUpdate is already showed");
                    } else {
                        setStrongUpdateState(STRONG_UPDATE_CHECKED_POSITIVE_RESULT);
                        // 更新版本号
                        AppUpdate.updateVersionCode(activity, version.getVersionCode());
                        // 更新下载链接
                        AppUpdate.updateDownloadUrl(activity, version.getUpdateUrl());

                        // The update screen gets the game's exit listener through a static setter
                        // before it starts, because an Intent can only carry plain values.
                        GameUpdateActivity.setGameSDKExitListener(exitListener);
                        Intent intent = new Intent(activity, GameUpdateActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP makes an existing GameUpdateActivity in the task
                        // come to the top instead of a second one being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("url", version.getUpdateUrl());
                        intent.putExtra("content", version.getContent());
                        intent.putExtra("isLandscape", isLandscape);
                        activity.startActivity(intent);
                    }
                } else {
                    // 没有强制更新
                    setStrongUpdateState(STRONG_UPDATE_CHECKED_NEGATIVE_RESULT);
                    // Only the login path continues into channelLogin. The flag stops two
                    // overlapping login checks from starting channel login twice.
                    if (isFromLogin && ! hasCheckedUpdateOnLogin) {
                        hasCheckedUpdateOnLogin = true;
                        channelLogin(activity);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                switch (errorCode) {
                    // An error code of -1 does not change the state, so after a first-time failure
                    // it stays not-checked and the next login call runs the check again. On the
                    // login path the user sees a toast and the login listener gets a failure.
                    case -1:
                        if (isFromLogin) {
                            showToast(activity, "无网络连接，请检查网络设置");
                            loginListener.onLoginFailed(Constants.LOGIN_FAIL, "登录失败");
                        }
                        logDebug("check update version on failure:" + errorCode + ":" + msg);
                        break;
                    // Any other error is treated like a "no update" answer, so login can still go
                    // ahead when the server has no update data.
                    default:
                        setStrongUpdateState(STRONG_UPDATE_CHECKED_NEGATIVE_RESULT);
                        if (isFromLogin && ! hasCheckedUpdateOnLogin) {
                            hasCheckedUpdateOnLogin = true;
                            channelLogin(activity);
                        }
                        logDebug("no update version:" + errorCode + ":" + msg);
                        break;
                }
            }
        });

        // The query carries the game id, inner channel label, packet id and timing. The first two
        // come from applicationInit and the inner label getter.
        request.execute("http://api.game-portal.example/api/sdk/get_update_tips?game_id=" + Constants
                .ZENDANIX_GAME_ID + "&channel_label=" + getInnerChannelLabel() + "&package_id=" + Constants
                .ZENDANIX_PACKET_ID + "&timing=" + timing);
    }

    /**
     * 请求公告
     */
    protected void requestNotice(final Activity activity) {
        DeviceInfo deviceInfo = getDeviceInfo(activity);

        RequestTask<Announcement> requestTask = new RequestTask<Announcement>(activity, null, new NoticeParser(), new
                Callback<Announcement>() {
                    @Override
                    public void onSuccess(Announcement bean) {
                        if (bean != null) {
                            showNoticeDialog(activity, bean.getTitle(), bean.getContent());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        logInfo("no notice");
                    }
                });

        // Millisecond timestamp taken when the request is built, sent as a number.
        long timestamp = System.currentTimeMillis();
        JSONObject request = new JSONObject();
        // Any failure while filling the body is printed, and the request is still sent with the
        // fields added up to that point.
        try {
            request.put("imsi", deviceInfo.getImsi());
            request.put("imei", deviceInfo.getImei());
            request.put("mac", deviceInfo.getMac());
            request.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            request.put("game_id", Constants.ZENDANIX_GAME_ID);
            request.put("channel_label", instance.getInnerChannelLabel());
            request.put("channel_version", instance.getVersion());
            request.put("sdk_version", instance.getZendanixVersion());
            request.put("platform", "1");
            request.put("timestamp", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestTask.execute("http://api.game-portal.example/api/lyzh/get_message", request.toString());
    }

    /**
     * 显示公告对话框
     *
     * @param title   公告标题
     * @param content 公告内容
     */
    private void showNoticeDialog(final Activity activity, String title, String content) {

        WebContentDialog webContentDialog = new WebContentDialog(activity, title, content);
        webContentDialog.show();
    }

    @Override
    public void onStop(Activity activity) {
        logDebug("super onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        logDebug("super onDestroy");
        // 释放资源,
        releaseResources();
        this.activity = null;
        this.context = null;
    }

    /**
     * 释放应用程序内部资源.
     */
    protected void releaseResources() {
        try {
            clearLoginAccount();
            StatManager.requireInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        logDebug("super onResume");
    }

    @Override
    public void onPause(Activity activity) {
        logDebug("super onPause");
    }

    @Override
    public void onStart(Activity activity) {
        logDebug("super onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        logDebug("super onRestart");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        logDebug("super onConfigurationChanged");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logDebug("super onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        logDebug("super onNewIntent");
    }

    @Override
    public void login(final Activity activity) {
        logDebug("super login");
        int strongState = getStrongUpdateState();
        if (strongState == STRONG_UPDATE_NOT_CHECKED) {
            logDebug("smSdk strongUpdateState " + strongState);
            //因为异步执行 此处只执行登录的检查更新，渠道登录逻辑延后
            checkUpdate(activity, true, 1);
        } else if (strongState == STRONG_UPDATE_CHECKED_NEGATIVE_RESULT) {
            logDebug("smSdk strongUpdateState " + strongState);
            channelLogin(activity);
        } else if (strongState == STRONG_UPDATE_CHECKED_POSITIVE_RESULT) {
            logDebug("smSdk strongUpdateState " + strongState);
            // A mandatory update has already been shown, so login is refused instead of letting
            // the user into an outdated build.
            loginListener.onLoginFailed(Constants.LOGIN_FAIL, "登录失败");
        } else {
            logDebug("smSdk strongUpdateState 非法值" + strongState);
            loginListener.onLoginFailed(Constants.LOGIN_FAIL, "登录失败");
        }
    }

    /**
     * 渠道登录
     */
    protected void channelLogin(final Activity activity) {
        logDebug("channelSdkLogin");
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        logDebug("super pay");

        StatManager.requireInstance().sendEvent("pay_show", payInfo.getTotalFee() + "rmb" + payInfo.getCoinName(), "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPayOrder(activity, payInfo);

            }
        });
    }

    @Override
    public void logout(final Activity activity) {

        logDebug("super logout");

        isLoggedOut = true;

        //清除与登录相关信息
        StatManager.requireInstance().stopOnlineTimer();
        clearLoginAccount();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutListener.onLogoutSuccess();
            }
        });
    }

    /**
     * Also copies the stored device id into Constants.DEVICE_ID as a side effect, so later order
     * and report requests send it. An empty or missing stored id counts as a first launch.
     */
    protected boolean isFirstLaunch(Activity activity) {
        String deviceId = PrefsStore.forContext(activity).getString("device_id", "");
        Constants.DEVICE_ID = deviceId;

        return TextUtils.isEmpty(deviceId) ? true : false;

    }

    /**
     * Returns the empty string in place of null, so request bodies always get a string for the
     * account.
     */
    protected String getLoginAccount() {
        if (loginAccount != null) {
            return loginAccount;
        } else {
            return "";
        }
    }

    /**
     * Writes the static field through this, so the new account is seen by every instance.
     */
    protected void setLoginAccount(String account) {
        this.loginAccount = account;
    }

    protected String getChannelOpenId() {
        if (channelOpenId != null) {
            return channelOpenId;
        } else {
            return "";
        }
    }

    protected void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    protected String getAdditionalInfo() {
        return additionalInfo;
    }

    protected void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    protected void clearLoginAccount() {
        this.setLoginAccount("");
    }

    /**
     * Only checks for a non-empty account string; the Activity argument is not consulted.
     */
    protected boolean isLoggedIn(Activity activity) {
        if (TextUtils.isEmpty(this.getLoginAccount())) {
            logInfo("未登录");
            return false;
        }

        return true;
    }

    @Override
    public void exit(final Activity activity) {
        logDebug("super exit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出").setMessage
                        ("确定要退出游戏吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logInfo("exit, on exit");
                        // Resources are released before the listener is told, so the game can shut
                        // down straight away in onExit.
                        releaseResources();
                        if (exitListener != null) {
                            exitListener.onExit(Constants.EXIT_CONFIRM, "exit");
                        }
                    }

                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logInfo("exit, on cancel");
                        if (exitListener != null) {
                            exitListener.onCancel(Constants.EXIT_CANCEL, "cancel");
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logInfo("exit, on cancel");
                        if (exitListener != null) {
                            exitListener.onCancel(2, "cancel");
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void showFloatButton(Activity activity, boolean isShow) {
        logDebug("super showFloatButton " + isShow);
    }

    /**
     * 角色信息, 收集角色信息, 各种游戏都应该实现.
     */
    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        logDebug("super saveRoleInfo");
        reportRole(activity, roleInfo);
    }

    /**
     * 上报角色游戏币获得
     */
    @Override
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        logDebug("super gainGameCoin");
        reportGameCoin(activity, gameCoinInfo, "coin_get");
    }

    /**
     * 上报角色游戏币消耗
     */
    @Override
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        logDebug("super consumeGameCoin");
        reportGameCoin(activity, gameCoinInfo, "coin_consume");
    }

    @Override
    public boolean checkGameCommunity(Activity activity, boolean isShowGameCommunity) {
        // Always returns false and shows nothing; isShowGameCommunity is ignored.
        logDebug("checkGameCommunity called, return false");
        return false;
    }

    @Override
    public void getGameCommunity(Activity activity) {
        logDebug("getGameCommunity called");
    }

    @Override
    public void checkPreventAddiction(Activity activity, boolean isLogined) {
        if (preventAddictionListener != null) {
            preventAddictionListener.onResult(false);
        }
    }

    //用户自己调用接口（还需做到一些扩展功能）
    public void developMethod(DevelopRequestInfo devReq) {
    }

    //用户自己调用接口（还需做到一些扩展功能）
    public void developMethod2(DevelopRequestInfo devReq) {
    }

    //用户自己调用接口（还需做到一些扩展功能）
    public void developMethod3(DevelopRequestInfo devReq) {
    }

    /**
     * Returns true only if every check passes. The order is: activity, roleInfo, scene, id, name,
     * level, area id, area name, then create time when isCheckRoleCTime is set. The first failure
     * logs, shows a toast and returns false. For example, a "levelUp" role with an empty name
     * fails at the name check with the level-up scene text followed by the empty-name note.
     */
    protected boolean checkRoleInfo(Activity activity, RoleInfo roleInfo, boolean isShowSuccess, boolean isCheckRoleCTime) {
        boolean result = false;
        String logText = "";
        String methodText = "";
        String roleTypeInfo = "";// 角色的上传场景
        String checkText = "";// 检查结果信息

        // showToast returns at once for a null Activity, so in this case the message is only
        // logged.
        if (activity == null) {
            methodText = "saveRoleInfo() activty is null";
            logDebug(methodText);
            showToast(activity, methodText);
            return result;
        }
        if (roleInfo == null) {
            methodText = "saveRoleInfo() roleInfo is null";
            logDebug(methodText);
            showToast(activity, methodText);
            return result;
        }

        logDebug("saveRoleInfo():" + roleInfo.toString());
        // With isShowSuccess set, the whole role is also shown as a toast before the checks, and a
        // success toast follows at the end.
        if (isShowSuccess) {
            showToast(activity, roleInfo.toString());
        }

        // 检查角色上传的信息是否完整
        checkText = "";
        roleTypeInfo = roleInfo.getRoleType();
        // 一上传就为空的情况
        if (TextUtils.isEmpty(roleTypeInfo)) {
            methodText = "角色上传场景为空";
            logDebug(methodText);
            showToast(activity, methodText);
            return result;
        }
        // Only four scenes are accepted: createRole, levelUp, enterServer and exitServer. Any
        // other value, including a different letter case, is rejected.
        if (roleTypeInfo.equals("createRole")) {
            methodText = "创建角色";
        } else if (roleTypeInfo.equals("levelUp")) {
            methodText = "升级角色";
        } else if (roleTypeInfo.equals("enterServer")) {
            methodText = "登录角色";
        } else if (roleTypeInfo.equals("exitServer")) {
            methodText = "退出角色";
        } else {
            methodText = "未定义的角色场景";
            logDebug(methodText);
            showToast(activity, methodText);
            return result;
        }
        // 判断各个变量的值是否为空
        checkText = methodText;
        if (TextUtils.isEmpty(roleInfo.getRoleId())) {
            checkText += " 角色ID 为空";
            logDebug(checkText);
            showToast(activity, checkText);
            return result;
        }
        if (TextUtils.isEmpty(roleInfo.getRoleName())) {
            checkText += " 角色名 为空";
            logDebug(checkText);
            showToast(activity, checkText);
            return result;
        }
        if (TextUtils.isEmpty(roleInfo.getLevel())) {
            checkText += " 角色等级 为空";
            logDebug(checkText);
            showToast(activity, checkText);
            return result;
        }
        if (TextUtils.isEmpty(roleInfo.getAreaId())) {
            checkText += " 角色区服ID 为空";
            logDebug(checkText);
            showToast(activity, checkText);
            return result;
        }

        if (TextUtils.isEmpty(roleInfo.getArea())) {
            checkText += " 角色区服名称 为空";
            logDebug(checkText);
            showToast(activity, checkText);
            return result;
        }
        if (isCheckRoleCTime) {
            // A create time of exactly zero is taken as unset; any other value, negative ones
            // included, passes.
            if (0 == roleInfo.getRoleCreateTime()) {
                checkText += " 角色创建时间错误";
                logDebug(checkText);
                showToast(activity, checkText);
                return result;
            }
        }

        // 到这里, 角色的信息就是正确的

        logText = checkText + "成功";
        logDebug(logText);
        if (isShowSuccess) {
            showToast(activity, logText);
        }

        result = true;
        return result;

    }

    /**
     * 设置屏幕的方向.
     **/
    public static void setScreentOrient(int screenOrient) {
        DebugLog.log("super setScreentOrient " + screenOrient);

        if ((screenOrient == Constants.PORTRAIT) || (screenOrient == Constants.LANDSCAPE) || (screenOrient == Constants.AUTO_SCREENT)) {
            Constants.SCREENT_ORIENT = screenOrient;
        }
    }

    /**
     * 设置调试模式.
     **/
    public static void setDebug(boolean isDebug) {
        DebugLog.log("super setDebug " + isDebug);
    }


    /**
     * Goes through DebugLog, while logDebug below writes straight to Android's verbose log under a
     * fixed tag.
     */
    protected void logInfo(String info) {
        DebugLog.debug(info);
    }

    protected void logDebug(String debug) {
        // Appending "" turns a null message into the text "null" before it reaches Log.v.
        Log.v("game_sdk_debug", debug + "");
    }

    /**
     * Called as the last step of onCreate, after the update check, notice request and crash-flag
     * restore have been started.
     */
    protected void onCreateComplete(Activity activity) {
    }

    protected void onLoginUserId(Activity activity, String loginUserId) {
    }

    /**
     * Called with the server's order once the order id request succeeds; a channel subclass starts
     * its payment from here.
     */
    protected void onOrderCreated(Activity activity, PayInfo payInfo, PayOrder orderInfo) {
    }


    /**
     * Collects device data once and caches it in the static field. Later calls return the same
     * object, even with a different Context.
     */
    protected static DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoCollector.collect(context);
        }

        return deviceInfo;
    }

    /**
     * Creates a server order before the channel payment starts, showing a LoadingPopup while the
     * request runs. device_id is whatever isFirstLaunch or activateDevice last put in Constants,
     * and user_id is "" when nobody is logged in. A failure goes to paymentListener without a null
     * check.
     */
    protected void requestPayOrder(final Activity activity, final PayInfo payInfo) {

        DeviceInfo deviceInfo = getDeviceInfo(activity);
        RequestTask<PayOrder> request = new RequestTask<PayOrder>(activity, new LoadingPopup(activity), new
                OrderParser(), new Callback<PayOrder>() {
            @Override
            public void onSuccess(PayOrder orderInfo) {
                logInfo("get orderId success");
                onOrderCreated(activity, payInfo, orderInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                logInfo("get orderId failed:" + errorCode + errorMessage);
                paymentListener.onPayFailed(errorCode, "get orderId failed");
            }
        });

        JSONObject params = new JSONObject();
        try {
            params.put("device_id", Constants.DEVICE_ID);
            params.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            params.put("game_id", Constants.ZENDANIX_GAME_ID);
            params.put("channel_label", instance.getInnerChannelLabel());
            params.put("channel_order_id", payInfo.getChannelOrderId());
            params.put("channel_version", instance.getVersion());
            params.put("sdk_version", instance.getZendanixVersion());
            params.put("game_server_id", payInfo.getGameServerId());
            params.put("cp_order_id", payInfo.getCpOrderId());
            params.put("user_id", getLoginAccount());
            params.put("amount", payInfo.getTotalFee());
            params.put("ratio", payInfo.getRatio());
            params.put("coin_name", payInfo.getCoinName());
            params.put("app_id", payInfo.getAppId());
            params.put("ext", payInfo.getExt());
            params.put("platform", "1");
            params.put("model", "" + deviceInfo.getModel());
            params.put("os_version", "" + deviceInfo.getOsVersion());
            params.put("net_work_type", "" + deviceInfo.getNetworkType());
            params.put("screen_width", "" + deviceInfo.getScreenWidth());
            params.put("screen_height", "" + deviceInfo.getScreenHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.execute("https://api.game-portal.example/api/lyzh/get_order_id", params.toString());

        // 提交支付行为数据
        EventInfo rhEventInfo = new EventInfo();
        try {
            rhEventInfo.setDeviceInfo(deviceInfo);
            rhEventInfo.setRoleInfo(payInfo.getRoleInfo());
            rhEventInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
            rhEventInfo.setGameId(Constants.ZENDANIX_GAME_ID);
            rhEventInfo.setChannelLabel(instance.getInnerChannelLabel());
            rhEventInfo.setChannelVersion(instance.getVersion());
            rhEventInfo.setSdkVersion(instance.getZendanixVersion());
            rhEventInfo.setGameName(instance.getGameName());
            rhEventInfo.setLoginAccount(DefaultGameMethod.this.getLoginAccount());
            rhEventInfo.setEventFlag("csdk_order");
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventReporter.requireInstance().setEventInfo(rhEventInfo);
        EventReporter.requireInstance().reportEvent(activity, rhEventInfo);
    }

    /**
     * 验证服务器端登录信息
     */
    protected void verifyLogin(final Activity activity, String appId, String user_id, String token, String sign) {
        verifyLogin(activity, appId, user_id, token, sign, "");
    }

    /**
     * Sends the channel's credentials together with device and SDK data to the server. On success
     * it stores the account, channel open id and extra info, starts the online timer, runs
     * onLoginVerified and only then calls onLoginSuccess. On failure the server's code and message
     * are passed to the login listener unchanged.
     */
    protected void verifyLogin(final Activity activity, String appId, String user_id, String token, String sign,
                               String ext) {
        logInfo("login verifying...");

        DeviceInfo deviceInfo = getDeviceInfo(activity);
        RequestTask<LoginResult> request = new RequestTask<LoginResult>(activity, new LoadingPopup(activity), new
                LoginParser(), new Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult bean) {
                logInfo("login verify success：LoginAccount=" + bean.getLoginAccount());
                isLoggedOut = false;
                setLoginAccount(bean.getLoginAccount());// 保存用户名
                setChannelOpenId(bean.getChannelOpenId());// 保存channelOpenId
                setAdditionalInfo(bean.getAdditionalInfo());
                UserInfo userInfo = new UserInfo();
                userInfo.setLoginAccount(bean.getLoginAccount());
                // UserInfo gets the public channel label, not the inner label used in the request.
                userInfo.setChannelLabel(instance.getChannelLabel());
                userInfo.setSessionId(bean.getSessionId());
                StatManager.requireInstance().onLogin(userInfo.getLoginAccount());
                //登录成功后，记录登录时间戳
                StatManager.requireInstance().startOnlineTimer();
                // The hook runs before the game's listener, so a subclass sees the verified result
                // before the game reacts to it.
                onLoginVerified(bean);
                loginListener.onLoginSuccess(userInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                logInfo("login verify failed：" + errorCode + "，" + errorMessage);
                loginListener.onLoginFailed(errorCode, errorMessage);
            }
        });

        long timestamp = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put("imsi", deviceInfo.getImsi());
            params.put("imei", deviceInfo.getImei());
            params.put("mac", deviceInfo.getMac());
            params.put("app_id", appId);
            params.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            params.put("game_id", Constants.ZENDANIX_GAME_ID);
            params.put("channel_label", instance.getInnerChannelLabel());
            params.put("channel_version", instance.getVersion());
            params.put("sdk_version", instance.getZendanixVersion());
            params.put("user_id", user_id);
            params.put("token", token);
            params.put("timestamp", timestamp);
            params.put("platform", "1");
            params.put("ext", ext);
            params.put("model", "" + deviceInfo.getModel());
            params.put("os_version", "" + deviceInfo.getOsVersion());
            params.put("net_work_type", "" + deviceInfo.getNetworkType());
            params.put("screen_width", "" + deviceInfo.getScreenWidth());
            params.put("screen_height", "" + deviceInfo.getScreenHeight());
            // For the "yxf" inner label the sign string is parsed and sent as a nested JSON
            // object. If it is not valid JSON, the exception ends the try: every field before it
            // is already set, but sign is left out.
            if ("yxf".equals(getInnerChannelLabel())) {
                JSONObject signObj = new JSONObject(sign);
                params.put("sign", signObj);
            } else {
                params.put("sign", sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.execute("https://api.game-portal.example/api/lyzh/verify_session_id", params.toString());

        // 提交登录行为数据
        EventInfo rhEventInfo = new EventInfo();
        try {
            rhEventInfo.setDeviceInfo(deviceInfo);
            rhEventInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
            rhEventInfo.setGameId(Constants.ZENDANIX_GAME_ID);
            rhEventInfo.setChannelLabel(instance.getInnerChannelLabel());
            rhEventInfo.setChannelVersion(instance.getVersion());
            rhEventInfo.setSdkVersion(instance.getZendanixVersion());
            rhEventInfo.setGameName(instance.getGameName());
            rhEventInfo.setEventFlag("csdk_login");
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventReporter.requireInstance().setEventInfo(rhEventInfo);
        EventReporter.requireInstance().reportEvent(activity, rhEventInfo);
    }

    protected void onLoginVerified(LoginResult bean) {
    }

    /**
     * Requests a device id only on a first launch, as decided by isFirstLaunch. A success stores
     * the id in Constants and in preferences, so later launches skip this. A failure is only
     * logged and the stored id stays empty, so the next call tries again.
     */
    protected void activateDevice(final Activity activity, String appId) {
        logDebug("initActivate");

        // 检查是否第一次激活
        if (isFirstLaunch(activity)) {
            DeviceInfo deviceInfo = getDeviceInfo(activity);
            RequestTask<ActivateResult> request = new RequestTask<ActivateResult>(activity, null, new
                    DeviceIdParser(), new Callback<ActivateResult>() {
                @Override
                public void onSuccess(ActivateResult bean) {
                    if (bean != null) {
                        Constants.DEVICE_ID = bean.getDeviceId();
                        PrefsStore.forContext(activity).putString("device_id", Constants.DEVICE_ID);
                        logInfo("activate success：DEVICE_ID=" + Constants.DEVICE_ID);
                    }

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    logInfo("activate failed：" + errorCode + "，" + errorMessage);
                }
            });

            JSONObject params = new JSONObject();
            try {
                params.put("imsi", deviceInfo.getImsi());
                params.put("imei", deviceInfo.getImei());
                params.put("mac", deviceInfo.getMac());
                params.put("app_id", appId);
                params.put("packageId", Constants.ZENDANIX_PACKET_ID);
                params.put("gameId", Constants.ZENDANIX_GAME_ID);
                params.put("channel_label", instance.getInnerChannelLabel());
                params.put("channel_version", instance.getVersion());
                params.put("sdk_version", instance.getZendanixVersion());
                params.put("platform", "1");
                params.put("model", "" + deviceInfo.getModel());
                params.put("os_version", "" + deviceInfo.getOsVersion());
                params.put("net_work_type", "" + deviceInfo.getNetworkType());
                params.put("screen_width", "" + deviceInfo.getScreenWidth());
                params.put("screen_height", "" + deviceInfo.getScreenHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

            request.execute("http://api.game-portal.example/api/lyzh/init", params.toString());
        }
    }

    /**
     * 上报角色游戏币获得和消费
     */
    protected void reportGameCoin(final Activity activity, GameCoinInfo gameCoinInfo, String typeKey) {
        String methodText = "";
        if (gameCoinInfo == null) {
            methodText = "GameCoinInfo is null";
            logDebug(methodText);
            return;
        }

        RequestTask<RoleRecordResult> request = new RequestTask<RoleRecordResult>(activity, null, new
                ApiResponseParser(), new Callback<RoleRecordResult>() {
            @Override
            public void onSuccess(RoleRecordResult result) {
                String tipText = "collectGameCoinInfo ";
                if (null != result) {
                    // A response code of 0 is logged as success; any other code is logged as a
                    // failure with the server's message. Neither case is passed on to the game.
                    if (0 == result.getCode()) {
                        tipText += "success：";
                    } else {
                        tipText += "failed：";
                    }
                    tipText += result.getCode() + " " + result.getMessage();
                    logInfo(tipText);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                logInfo("collectGameCoinInfo failed：" + errorCode + " " + errorMessage);
            }
        });

        JSONObject params = new JSONObject();
        try {
            params.put("key", typeKey);
            // DEVICE_ID may still be empty if no stored device id has been loaded or fetched yet.
            params.put("device_code", Constants.DEVICE_ID); //设备码
            params.put("vip", gameCoinInfo.getVip()); //vip
            params.put("role_lvl", gameCoinInfo.getRoleLevel()); //角色等级
            params.put("role_name", gameCoinInfo.getRoleName()); //角色名
            params.put("role_id", gameCoinInfo.getRoleId()); //角色ID
            params.put("service_id", gameCoinInfo.getServerId()); //区服ID
            params.put("service_name", gameCoinInfo.getServerName()); //区服名称
            params.put("coin", gameCoinInfo.getCoinNumber()); // 游戏币数量
            params.put("coin_time", gameCoinInfo.getCoinTime()); // 获得/消耗时间
            params.put("total_coin", gameCoinInfo.getTotalCoin()); //游戏币总量
            params.put("guide", gameCoinInfo.getSociaty());
            params.put("ext_info", gameCoinInfo.getExtStr()); //角色扩展字段
            params.put("game_id", Constants.ZENDANIX_GAME_ID);
            params.put("package_id", Constants.ZENDANIX_PACKET_ID);
            params.put("login_account", DefaultGameMethod.this.getLoginAccount()); //sdk的账号id
            params.put("channel_label", instance.getInnerChannelLabel()); //渠道标识
            params.put("sdk_label", "csdk");
            params.put("channel_sdk_version", instance.getVersion());
            params.put("sdk_version", instance.getZendanixVersion());
            params.put("app_version", Constants.APP_VERSION_NAME);
            params.put("platform", "1"); //平台类型
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.execute("http://stats.game-portal.example/api/stat/role", params.toString());
    }

    /**
     * 上报角色信息
     */
    protected void reportRole(final Activity activity, RoleInfo roleInfo) {
        String methodText = "";
        if (activity == null) {
            methodText = "saveRoleInfo() activty is null";
            logDebug(methodText);
            return;
        }
        if (roleInfo == null) {
            methodText = "saveRoleInfo() roleInfo is null";
            logDebug(methodText);
            return;
        }

        logDebug(roleInfo.toString());

        // 将角色场景映射为上报的事件类型
        String reportRoleType = mapRoleType(roleInfo.getRoleType());
        //角色事件：上报角色所有信息
        if (!TextUtils.isEmpty(reportRoleType)) {

            RequestTask<RoleRecordResult> request = new RequestTask<RoleRecordResult>(activity, null, new
                    ApiResponseParser(), new Callback<RoleRecordResult>() {
                @Override
                public void onSuccess(RoleRecordResult result) {
                    String tipText = "collectRole ";
                    if (null != result) {
                        if (0 == result.getCode()) {
                            tipText += "success：";
                        } else {
                            tipText += "failed：";
                        }
                        tipText += result.getCode() + " " + result.getMessage();
                        logInfo(tipText);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    logInfo("collectRole failed：" + errorCode + " " + errorMessage);
                }
            });

            JSONObject params = new JSONObject();
            try {
                params.put("key", reportRoleType);  //角色事件类型
                params.put("device_code", Constants.DEVICE_ID); //设备码
                params.put("vip", roleInfo.getVip()); //vip
                params.put("role_lvl", roleInfo.getLevel()); //角色等级
                params.put("role_name", roleInfo.getRoleName()); //角色名
                params.put("role_id", roleInfo.getRoleId()); //角色ID
                params.put("service_id", roleInfo.getAreaId()); //区服ID
                params.put("service_name", roleInfo.getArea()); //区服名称
                params.put("total_coin", roleInfo.getTotalCoin()); //游戏币总量
                params.put("guide", roleInfo.getSociaty());
                params.put("ext_info", roleInfo.getExtInfo()); //角色扩展字段
                params.put("game_id", Constants.ZENDANIX_GAME_ID);
                params.put("package_id", Constants.ZENDANIX_PACKET_ID);
                params.put("login_account", DefaultGameMethod.this.getLoginAccount()); //sdk的账号id
                params.put("channel_label", instance.getInnerChannelLabel()); //渠道标识
                params.put("sdk_label", "csdk");
                params.put("channel_sdk_version", instance.getVersion());
                params.put("sdk_version", instance.getZendanixVersion());
                params.put("app_version", Constants.APP_VERSION_NAME);
                params.put("platform", "1"); //平台类型
            } catch (Exception e) {
                e.printStackTrace();
            }

            request.execute("http://stats.game-portal.example/api/stat/role", params.toString());
        }
    }

    //新老角色上报中角色类型之间的映射
    private String mapRoleType(String type) {
        String reportType = "";
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("createRole")) {
                reportType = "role_create";
            } else if (type.equals("levelUp")) {
                reportType = "role_lvlup";
            } else if (type.equals("enterServer")) {
                reportType = "role_login";
            } else if (type.equals("exitServer")) {
                reportType = "";
            }
        }
        return reportType;
    }

    /**
     * Does nothing for a null Activity or empty text. Otherwise it posts a long toast through
     * runOnUiThread, so it can be called from any thread.
     */
    protected void showToast(final Activity activity, final String str) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
            }
        });
    }
}
