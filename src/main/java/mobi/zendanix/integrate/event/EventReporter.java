/*
 * Sends statistics events to the event-record endpoint. getInstance creates a process-wide
 * singleton and requireInstance fetches it. reportEvent turns an EventInfo plus static values from
 * Constants into a JSON body of the form {"data":[{...}]} and hands it to a RequestTask whose
 * callback only logs the outcome. Device details are collected lazily once per instance and cached
 * until destroy, which also clears the singleton so the next getInstance builds a new one.
 */
package mobi.zendanix.integrate.event;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.NoticeInfo.TjEventResult;
import mobi.zendanix.integrate.parser.ApiDataResponseParser;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.task.Callback;
import mobi.zendanix.integrate.task.RequestTask;
import mobi.zendanix.integrate.update.DeviceInfo;
import mobi.zendanix.integrate.update.DeviceInfoCollector;
import mobi.zendanix.integrate.update.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private final boolean enabled = false;
    private Context context;

    private static EventReporter instance;

    private EventInfo eventInfo;
    private DeviceInfo deviceInfo;

    private EventReporter(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; only the first caller's
     * context is kept, and later contexts are ignored.
     */
    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException when getInstance has not run yet or when destroy has cleared
     * the instance since.
     */
    public static EventReporter requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize RHGameSDK.");
        }
        return instance;
    }

    /**
     * Clears the static reference, so the next getInstance builds a new instance; eventInfo on
     * this object is left as it was.
     */
    public void destroy() {
        instance = null;
        context = null;
        deviceInfo = null;
    }

    /**
     * Collects device data on the first call and returns the cached object on later calls until
     * destroy resets it.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null)
            deviceInfo = DeviceInfoCollector.collect(context);
        return deviceInfo;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(EventInfo rhEventInfo) {
        eventInfo = rhEventInfo;
    }

    /**
     * 上传统计事件
     */
    public void reportEvent(final Activity activity, final EventInfo rhEventInfo) {
        // Null input returns silently: no request is sent and nothing is logged.
        if (activity == null || rhEventInfo == null)
            return;

        RequestTask<TjEventResult> request = new RequestTask<>(activity, null, new ApiDataResponseParser(), new Callback<TjEventResult>() {

            @Override
            public void onSuccess(TjEventResult result) {
                String s = "tjEvent ";
                // A null result logs nothing. Code 0 logs as success and any other code as fail,
                // e.g. code 3 with message m logs "tjEvent fail：3 m".
                if (result != null) {
                    if (result.getCode() == 0) {
                        s = s + "success：";
                    } else {
                        s = s + "fail：";
                    }
                    LogHelper.debug(s + result.getCode() + " " + result.getMessage());
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                String s = "tjEvent fail：" + errorCode + " " + errorMessage;
                LogHelper.debug(s);
            }
        });

        JSONObject js = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // Device code, package ID, game ID, app version and channel SDK version come from
            // Constants' static fields at send time, not from the EventInfo.
            data.put("DEVICE_CODE", Constants.DEVICE_ID);
            data.put("PACKAGE_ID", Constants.ZENDANIX_PACKET_ID);
            data.put("GAME_ID", Constants.ZENDANIX_GAME_ID);
            // In org.json, putting a null value removes the key, so any getter that returns null
            // leaves its key out of the payload.
            data.put("GAME_NAME", rhEventInfo.getGameName());
            data.put("LOGIN_ACCOUNT", rhEventInfo.getLoginAccount());
            data.put("FLAG", rhEventInfo.getEventFlag());
            data.put("SDK_VERSION", rhEventInfo.getSdkVersion());
            data.put("APP_VERSION", Constants.APP_VERSION_NAME);
            data.put("CHANNEL_SDK_VERSION", Constants.CHANNEL_SDK_VERSION);
            data.put("CHANNEL_LABEL", rhEventInfo.getInnerChannelLabel());
            data.put("SDK_LABEL",Constants.RH_SDK_LABEL);
            data.put("PLATFORM", Constants.RH_SDK_PLATFORM);

            //支付类型事件附带支付方式
            if (Constants.RH_SDK_GOLDEN_TYPE.equals(rhEventInfo.getEventFlag())) {
                data.put("PAY_TYPE", rhEventInfo.getSmPayType());
            }

            DeviceInfo d = rhEventInfo.getDeviceInfo();
            if (d != null) {
                // The empty-string prefix sends every device value as a string, so a width of 1080
                // becomes "1080" and a null model becomes "null".
                data.put("model", "" + d.getModel());
                data.put("os_version", "" + d.getOsVersion());
                data.put("net_work_type", "" + d.getNetworkType());
                data.put("screen_width", "" + d.getScreenWidth());
                data.put("screen_height", "" + d.getScreenHeight());
            }

            RoleInfo role = rhEventInfo.getRoleInfo();
            if (role != null) {
                data.put("vip", role.getVip());
                data.put("role_lvl", role.getLevel());
                data.put("role_name", role.getRoleName());
                data.put("role_id", role.getRoleId());
                data.put("service_id", role.getAreaId());
                data.put("service_name", role.getArea());
                data.put("total_coin", role.getTotalCoin());
                data.put("guide", role.getSociaty());
            }

            JSONArray array = new JSONArray();
            array.put(data);
            js.put("data", array);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request below still runs with
            // whatever js holds, possibly without data.
            e.printStackTrace();
        }
        request.execute(Constants.EVENT_RECORD, js.toString());
    }

}
