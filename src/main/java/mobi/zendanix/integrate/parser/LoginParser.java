/*
 * Parses a login response into a LoginResult. On success it also stores the returned device id in
 * the shared Constants.DEVICE_ID, and the result reports that same id. Only result == 1 gives a
 * non-null return; any other result value, or malformed JSON, returns null.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.LoginResult;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录解析
 */
public class LoginParser implements BodyParser {
    @Override
    public Object parse(String body) {
        return parseLogin(body);
    }

    /**
     * 构建登录后的对象
     */
    public LoginResult parseLogin(String response) {
            LoginResult loginResult = new LoginResult();
            try {
                 JSONObject jsonObject = new JSONObject(response);
                 int result = jsonObject.optInt("result", -1);
                 String message = jsonObject.optString("message");
                 // Only a successful login replaces the shared Constants.DEVICE_ID.
                 if (result == 1) {
                     Constants.DEVICE_ID = jsonObject.optString("device_id");
                 }

                loginResult.setResult(result);
                loginResult.setMessage(message);
                // On success this is the id just parsed. It is empty when the response lacks
                // device_id, because optString defaults to an empty string.
                loginResult.setDeviceId(Constants.DEVICE_ID);

                if (result == 1) {
                    loginResult.setLoginAccount(jsonObject.optString("login_account", ""));
                    loginResult.setSessionId(jsonObject.optString("session_id", ""));
                    loginResult.setChannelOpenId(jsonObject.optString("open_id", ""));
                    // is_new becomes 0 when absent; the text fields become empty strings.
                    loginResult.setNewUser(jsonObject.optInt("is_new", 0));
                    loginResult.setAdditionalInfo(jsonObject.optString("additional", ""));
                    return loginResult;
                }
            } catch (JSONException e) {
                return null;
            }
            // Any result other than 1 reaches this return, so the server message is not handed
            // back to callers.
            return null;
    }
}
