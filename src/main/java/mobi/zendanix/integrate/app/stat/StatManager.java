/*
 * Gathers device, channel and account data and posts statistics to the server: a one-time launch
 * registration, crash reports, free-form events and accumulated online time. One instance made by
 * getInstance holds the context, cached device info and login account, and requireInstance fails
 * until getInstance has run. The launch reply is stored as the device code sent with later
 * reports. Crashes found while offline and counted online seconds are kept in preferences so they
 * outlive the process, and are sent later by restoreCrashFlag, on login, and every ten minutes
 * while the online timer runs.
 */
package mobi.zendanix.integrate.app.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.task.Callback;
import mobi.zendanix.integrate.task.RequestTask;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.update.DeviceInfo;
import mobi.zendanix.integrate.update.DeviceInfoCollector;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.PrefsStore;
import mobi.zendanix.integrate.update.StringUtils;
import mobi.zendanix.pay.result.ApiResult;
import mobi.zendanix.pay.result.parse.ApiResultParser;

/**
 * 统计管理类
 */
public class StatManager {

    public static final String TAG = "NetMethod:";
    /**
     * When true, logDebug writes to the sdk_debug log tag; logInfo goes through DebugLog either
     * way.
     */
    public static boolean debugEnabled = true;

    /**
     * Set once by getInstance; the context from that first call is kept for good.
     */
    private static StatManager instance = null;

    private Context context;
    private DeviceInfo deviceInfo;
    private OnlineTimer onlineTimer;
    /**
     * Preference key for accumulated online seconds; until onLogin it is the bare prefix, so time
     * counted before login is stored under that shared key.
     */
    private String onlineTimeKey = StatConstants.ONLINE_TIME_KEY_PREFIX;
    /**
     * Shared by the timer thread's onTick, uploadOnlineTime and its success callback, each of
     * which reloads it from preferences before use.
     */
    private long onlineTime = 0;
    /**
     * Set true by restoreCrashFlag so sendCrash uses the saved account, network and time;
     * reportCrash sets it back to false.
     */
    private boolean crashRecovering = false;
    /**
     * Saved crash details loaded by restoreCrashFlag, read only while crashRecovering is true.
     */
    private String lastCrashAccount = "";
    private String lastCrashNetworkType = "";
    private String lastCrashTime = "";
    /**
     * Sent with crash, event and online-time reports; null until setLoginAccount or onLogin sets
     * it.
     */
    private String loginAccount;
    private String sdkVersion = "";
    private String channelSdkVersion = "";
    private String channelName = "";

    private StatManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public synchronized static StatManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatManager(context);
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException while no instance exists, for callers such as the crash
     * handler that hold no context.
     */
    public static StatManager requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(
                    "You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }


    /**
     * 获取SDK版本
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 设置SDK版本
     */
    public void setSdkVersion(String zendanixSdkVersion) {
        this.sdkVersion = zendanixSdkVersion;
    }

    /**
     * 获取渠道SDK版本
     */
    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    /**
     * 设置渠道SDK版本
     *
     * @param channelSdkVersion 渠道SDK版本
     */
    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    /**
     * The launch request goes out only on a first launch; see sendAppStart.
     */
    public void applicationInit(Context context) {
        sendAppStart(context);
    }

    /**
     * 获取渠道ID
     */
    public String getChannel() {
        return channelName;
    }

    /**
     * 设置渠道ID
     *
     * @param channel 渠道ID
     */
    public void setChannel(String channel) {
        this.channelName = channel;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }


    public static void logInfo(String info) {
        DebugLog.debug(info);
    }

    public static void logDebug(String info) {
        if (debugEnabled) {
            Log.v("sdk_debug", info + "");
        }
    }

    /**
     * 判断是否第一次启动，true未有启动ID，false有启动ID
     */
    private boolean isFirstLaunch(Context context) {

        // A launch counts as first while no device code is stored, so it stays first on every
        // start until a launch request succeeds.
        boolean isFirst = false;
        String deviceId = PrefsStore.forContext(context).getString(
                StatConstants.START_DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(deviceId) == true) {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * 初始化设备、IMSI、MAC等信息，供各个通信接口使用
     *
     * @param context 上下文
     * @return DeviceInfo
     */
    private DeviceInfo initDeviceInfo(Context context) {

        // Collects fresh device data on each call and replaces the cached deviceInfo; a null IMSI
        // is replaced with an empty string.
        deviceInfo = DeviceInfoCollector.collect(context);
        deviceInfo.setGameId(Constants.ZENDANIX_GAME_ID);
        deviceInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
        if (deviceInfo.getImsi() == null) {
            deviceInfo.setImsi("");
        }
        return deviceInfo;
    }

    /**
     * 发送启动
     *
     */
    private void sendAppStart(final Context context) {
        // Sends device, channel and app version data to the launch endpoint only when no device
        // code is stored. On success the reply's data is saved as that code, which ends
        // first-launch status; a failed request leaves it unset, so the next launch tries again.
        if (isFirstLaunch(context)) {// 是第一个调用的接口，所以可以initDeviceInfo
            if (deviceInfo == null) {
                initDeviceInfo(context);
            }
            RequestTask<ApiResult> request = new RequestTask<ApiResult>(
                    context, null, new ApiResultParser(),
                    new Callback<ApiResult>() {

                        @Override
                        public void onSuccess(ApiResult result) {
                            if (result != null) {
                                PrefsStore
                                        .forContext(context)
                                        .putString(
                                                StatConstants.START_DEVICE_ID_KEY,
                                                result.getData());
                                logDebug("start app success");
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            logDebug("start app failed");
                        }

                    });

            Map<String, String> map = new HashMap<String, String>();
            map.put("imsi", deviceInfo.getImsi());
            map.put("imei", deviceInfo.getImei());
            map.put("mac", deviceInfo.getMac());
            map.put("game_id", "" + deviceInfo.getGameId());
            map.put("package_id", "" + deviceInfo.getPackageId());
            map.put("platform", "" + deviceInfo.getPlatform());
            map.put("model", "" + deviceInfo.getModel());
            map.put("os_version", "" + deviceInfo.getOsVersion());
            map.put("net_work_type", "" + deviceInfo.getNetworkType());
            map.put("screen_width", "" + deviceInfo.getScreenWidth());
            map.put("screen_height", "" + deviceInfo.getScreenHeight());
            map.put("sdk_version", getSdkVersion());
            map.put("channel_sdk_version", getChannelSdkVersion());
            map.put("channel", getChannel());

            // App version fields are added only when package info can be read.
            PackageInfo packageInfo = AppInfoUtils.getPackageInfo(context);
            if (packageInfo != null) {
                map.put("app_version_name", packageInfo.versionName);
                map.put("app_version_code", "" + packageInfo.versionCode);
            }

            String url = StatConstants.START_APP_URL;
            String data = StringUtils.buildParams(map);

            logDebug("start app url = " + url);
            logDebug("start app data：" + data);
            // The task posts data to url in the background with no progress view and parses the
            // reply as an ApiResult.
            request.execute(new String[]{url, data});
        }
    }

    /**
     * 还原可能存在的Crash，再次发送
     */
    public void restoreCrashFlag() {
        // A stored key other than "0" or empty marks a crash saved while offline; its details are
        // loaded and sent with the saved account, network type and time. The saved values are
        // cleared only when that send succeeds, so a failed retry leaves them in place for the
        // next call.
        String flagKey = PrefsStore.forContext(context).getString(
                StatConstants.CRASH_FLAG_KEY_PREF, "0");
        if (!TextUtils.isEmpty(flagKey) && !"0".equals(flagKey)) {
            String flagContent = PrefsStore.forContext(context).getString(
                    StatConstants.CRASH_FLAG_CONTENT_PREF, "0");
            String flagAccount = PrefsStore.forContext(context).getString(
                    StatConstants.CRASH_FLAG_ACCOUNT_PREF, "0");
            String flagNetworkType = PrefsStore.forContext(context).getString(
                    StatConstants.CRASH_FLAG_NETWORK_PREF, "0");
            String time = PrefsStore.forContext(context).getString(
                    StatConstants.CRASH_FLAG_TIME_PREF, "0");
            this.lastCrashAccount = flagAccount;
            this.lastCrashNetworkType = flagNetworkType;
            this.lastCrashTime = time;
            crashRecovering = true;
            sendCrash(flagKey, flagContent, "");
        }
    }

    /**
     * Entry for a live crash from the crash handler; clearing recovery mode makes sendCrash take
     * the current account, network type and time.
     */
    public void reportCrash(String exceptionName, String detail, String time) {
        crashRecovering = false;
        sendCrash(exceptionName, detail, "");
    }

    /**
     * 发送CRASH日志 exceptionName: 实际程序中Crash的名字。 detail：详细信息。
     * 如果成功发送，则清空本地保存的Crash信息；如果当前没有网络，则在本地保存Crash信息，等待下次发送。
     */
    public void sendCrash(String exceptionName, String detail, String time) {
        // Device info is collected again on every call, so the network type reflects the moment of
        // sending.
        initDeviceInfo(context);
        // 当前时间和网络状态
        String loginAccount;
        String networkType;
        String crashTime;
        if (crashRecovering == true) {
            // 恢复本地保存的时间和网络状态
            loginAccount = lastCrashAccount;
            networkType = lastCrashNetworkType;
            crashTime = lastCrashTime;
        } else {

            loginAccount = this.loginAccount;
            networkType = "" + deviceInfo.getNetworkType();
            // Seconds since the epoch, for example 12345678 ms gives "12345".
            crashTime = "" + System.currentTimeMillis() / OnlineTimer.ONE_SECOND_MS;

            // 无网络时保存到本地
            if (deviceInfo.getNetworkType() == 0) {
                // A new crash found with network type 0 is written to the crash preferences and
                // not sent, replacing any earlier saved crash; a recovered crash skips this check
                // and is sent directly.
                PrefsStore.forContext(context).putString(
                        StatConstants.CRASH_FLAG_KEY_PREF, "" + exceptionName);
                PrefsStore.forContext(context).putString(
                        StatConstants.CRASH_FLAG_CONTENT_PREF, "" + detail);
                PrefsStore.forContext(context).putString(
                        StatConstants.CRASH_FLAG_ACCOUNT_PREF, "" + loginAccount);
                PrefsStore.forContext(context).putString(
                        StatConstants.CRASH_FLAG_NETWORK_PREF, "" + networkType);
                PrefsStore.forContext(context).putString(
                        StatConstants.CRASH_FLAG_TIME_PREF, "" + crashTime);
                return;
            }
        }

        // Empty until a launch request has succeeded.
        String deviceId = PrefsStore.forContext(context).getString(StatConstants.START_DEVICE_ID_KEY, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_code", "" + deviceId);
        map.put("game_id", "" + deviceInfo.getGameId());
        map.put("package_id", "" + deviceInfo.getPackageId());
        map.put("key", "" + exceptionName);
        map.put("content", "" + detail);
        map.put("login_account", "" + loginAccount);
        map.put("network_type", "" + networkType);
        map.put("time", "" + crashTime);
        map.put("screen_width", "" + deviceInfo.getScreenWidth());
        map.put("screen_height", "" + deviceInfo.getScreenHeight());
        map.put("platform", "" + deviceInfo.getPlatform());
        map.put("model", "" + deviceInfo.getModel());
        map.put("os_version", "" + deviceInfo.getOsVersion());
        map.put("sdk_version", getSdkVersion());
        map.put("channel_sdk_version", getChannelSdkVersion());
        map.put("channel", getChannel());

        PackageInfo packageInfo = AppInfoUtils.getPackageInfo(context);
        if (packageInfo != null) {
            map.put("app_version_name", packageInfo.versionName);
            map.put("app_version_code", "" + packageInfo.versionCode);
        }

        String url = StatConstants.CRASH_URL;
        String data = StringUtils.buildParams(map);
        logDebug("crash url = " + url);
        logDebug("crash data：" + data);
        RequestTask<ApiResult> request = new RequestTask<ApiResult>(context,
                null, new ApiResultParser(), new Callback<ApiResult>() {

            @Override
            public void onSuccess(ApiResult result) {
                // A non-null reply resets every saved crash value to "0", the no-crash marker that
                // restoreCrashFlag checks.
                if (result != null) {
                    // 如果成功发送，清空值0
                    PrefsStore.forContext(context).putString(
                            StatConstants.CRASH_FLAG_KEY_PREF, "0");
                    PrefsStore.forContext(context).putString(
                            StatConstants.CRASH_FLAG_CONTENT_PREF, "0");
                    PrefsStore.forContext(context).putString(
                            StatConstants.CRASH_FLAG_ACCOUNT_PREF, "0");
                    PrefsStore.forContext(context).putString(
                            StatConstants.CRASH_FLAG_NETWORK_PREF, "0");
                    PrefsStore.forContext(context).putString(
                            StatConstants.CRASH_FLAG_TIME_PREF, "0");
                    Log.v("sdk_debug", "crash success");
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.v("sdk_debug", "crash failed");
            }

        });

        request.execute(new String[]{url, data});
    }

    /**
     * 发送用户事件 key: 事件key。 content：事件内容。
     */
    public void sendEvent(String key, String content, String time) {
        // Posts the event with the stored device code, channel and account; both callbacks are
        // empty, so the outcome is neither logged nor retried.
        if (deviceInfo == null) {
            initDeviceInfo(context);
        }
        RequestTask<ApiResult> request = new RequestTask<ApiResult>(
                context, new ApiResultParser(),
                new Callback<ApiResult>() {

                    @Override
                    public void onSuccess(ApiResult result) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                });

        Map<String, String> map = new HashMap<String, String>();
        String deviceId = PrefsStore.forContext(context).getString(StatConstants.START_DEVICE_ID_KEY, "");
        map.put("device_code", "" + deviceId);
        map.put("game_id", "" + deviceInfo.getGameId());
        map.put("package_id", "" + deviceInfo.getPackageId());
        map.put("channel", getChannel());
        map.put("key", "" + key);
        map.put("content", "" + content);
        map.put("login_account", "" + loginAccount);
        map.put("platform", "" + deviceInfo.getPlatform());
        String url = StatConstants.EVENT_URL;
        String data = StringUtils.buildParams(map);

        request.execute(new String[]{url, data});
    }

    /**
     * Switches online time to a per-account key, for example account u1 uses online_time_u1, then
     * uploads whatever that account already has stored, with the start event.
     */
    public void onLogin(String loginAccount) {
        this.loginAccount = loginAccount;
        onlineTimeKey = StatConstants.ONLINE_TIME_KEY_PREFIX + loginAccount;
        // 尝试发送以前保留的在线时间
        uploadOnlineTime(StatConstants.START_EVENT);
    }

    /**
     * 上传保留的在线时长
     */
    private void uploadOnlineTime(String event) {

        // Uploads only when the stored seconds are above zero. The amount sent is kept in
        // localOnlineTime and, on success, subtracted from the value stored by then: if 600 is
        // sent and a tick adds 3 meanwhile, 603 minus 600 leaves 3 stored. A negative result is
        // clamped to 0, and on error the stored total stays to be sent next time.
        onlineTime = PrefsStore.forContext(context).getLong(onlineTimeKey, 0);

        if (0 < onlineTime) {
            final long localOnlineTime = onlineTime;

            if (deviceInfo == null) {
                initDeviceInfo(context);
            }
            RequestTask<ApiResult> request = new RequestTask<ApiResult>(
                    context, null, new ApiResultParser(),
                    new Callback<ApiResult>() {

                        @Override
                        public void onSuccess(ApiResult result) {
                            if (result != null) {
                                long savedOnlineTime = PrefsStore.forContext(
                                        context).getLong(onlineTimeKey, 0);
                                onlineTime = savedOnlineTime - localOnlineTime;
                                if (onlineTime < 0) {
                                    onlineTime = 0;
                                }
                                PrefsStore.forContext(context).putLong(
                                        onlineTimeKey, onlineTime);
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {

                        }

                    });

            String deviceId = PrefsStore.forContext(context).getString(
                    StatConstants.START_DEVICE_ID_KEY, "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("key", "" + event);
            map.put("long_time", "" + onlineTime);
            map.put("device_code", "" + deviceId);
            map.put("game_id", "" + deviceInfo.getGameId());
            map.put("package_id", "" + deviceInfo.getPackageId());
            map.put("channel", getChannel());
            map.put("login_account", "" + loginAccount);
            map.put("platform", "" + deviceInfo.getPlatform());

            String url = StatConstants.ONLINE_URL;
            String data = StringUtils.buildParams(map);

            logInfo("loginAccount=" + loginAccount + ",upload online time："
                    + onlineTime + "s");

            request.execute(new String[]{url, data});
        }
    }

    /**
     * Stopping first means only one tick loop from this manager feeds the stored total; the
     * OnlineTimer object is reused, but each start creates a new thread.
     */
    public void startOnlineTimer() {
        stopOnlineTimer();
        if (onlineTimer == null) {
            onlineTimer = new OnlineTimer();
        }

        onlineTimer.start(new OnlineCallback() {

            // Runs on the timer thread every three seconds, adding 3 to the stored total so
            // counted time survives the process ending.
            @Override
            public void onTick(long time) {
                onlineTime = PrefsStore.forContext(context).getLong(
                        onlineTimeKey, 0);
                onlineTime = onlineTime + time;
                PrefsStore.forContext(context).putLong(onlineTimeKey,
                        onlineTime);
            }

            // Every ten minutes, sends the stored total with the run event.
            @Override
            public void onReport(long time) {
                uploadOnlineTime(StatConstants.RUN_EVENT);
            }

        });
    }

    public void stopOnlineTimer() {
        if (onlineTimer != null) {
            onlineTimer.stop();
        }
    }

    /**
     * Only stops the online timer; the singleton and its saved data remain.
     */
    public void destroy() {
        stopOnlineTimer();
    }

}
