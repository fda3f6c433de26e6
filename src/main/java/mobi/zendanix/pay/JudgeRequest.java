/*
 * Asks a server which payment mode to use and hands a JudgeResult to the caller's ResultCallback.
 * The request body is a JSON object of game, package, account, channel and version fields, sent
 * through RequestTask with a loading popup, and JudgeResultParser turns the reply into a
 * JudgeResult. A null parse result and any error both become a result with mode DEFAULT_TYPE. If
 * building the body throws JSONException, the request is never sent and call is never invoked.
 */
package mobi.zendanix.pay;

import android.content.Context;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.task.Callback;
import mobi.zendanix.integrate.task.RequestTask;
import mobi.zendanix.integrate.popup.progress.LoadingPopup;
import mobi.zendanix.pay.result.JudgeResult;
import mobi.zendanix.pay.result.parse.JudgeResultParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgeRequest {
    public static final String KEY = "YOUR_KEY_HERE";
    /**
     * Mode used for every fallback; it equals the parser's default for a missing "mode" field,
     * which also leaves the payment fields unset.
     */
    public static final int DEFAULT_TYPE = 0x01;

    public static void requestJudge(Context context, String url, int sid, int pid,
                                    String account, String clabel, String sdkVersion,
                                    final ResultCallback call) {
        // The task is built before the body, and its callback captures the final call parameter so
        // both result paths can reach it.
        final RequestTask<JudgeResult> request = new RequestTask<JudgeResult>(
                context,
                new LoadingPopup(context),
                new JudgeResultParser(),
                new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((JudgeResult) result);
                    }

                    private void handleResult(JudgeResult result) {
                        // A null result, such as the parser returns for a null or invalid body,
                        // gets the same fallback as a network error.
                        if (result != null) {
                            call.onResult(result);
                        } else {
                            onError(-1, "");
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Any failure falls back to the default mode
                        JudgeResult result = new JudgeResult();
                        // code and error are ignored; only mode is set, leaving zoneId "1",
                        // isChange false and the payment fields null.
                        result.setMode(DEFAULT_TYPE);

                        call.onResult(result);
                    }
                });

        JSONObject object = new JSONObject();
        try {
            object.put("game_id", sid);
            object.put("package_id", pid);
            object.put("login_account", account);
            object.put("channel_label", clabel);
            object.put("sdk_version", sdkVersion);
            object.put("app_version", Constants.APP_VERSION_NAME);
            object.put("channel_sdk_version", Constants.CHANNEL_SDK_VERSION);
            object.put("sdk_label", "csdk");
            object.put("type", "wap");
            object.put("check_package", Constants.CHECK_PACKAGE);

            // Reached only after every put has succeeded; execute receives the url and the JSON
            // text.
            request.execute(url, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
