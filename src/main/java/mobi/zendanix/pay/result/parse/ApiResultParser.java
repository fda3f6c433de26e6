/*
 * Turns a JSON response body into an ApiResult with code, message and data, for use as a
 * RequestTask body parser.
 */
package mobi.zendanix.pay.result.parse;

import mobi.zendanix.integrate.task.BodyParser;
import mobi.zendanix.pay.result.ApiResult;

import org.json.JSONObject;

public class ApiResultParser implements BodyParser {
    @Override
    public Object parse(String body) {
        return parseApiResult(body);
    }

    /**
     * Returns null for a null or unparsable body; missing fields default to code -1 and empty
     * strings. A "data" value that is an object comes back as its JSON text through optString.
     */
    public ApiResult parseApiResult(String json) {
        ApiResult result = null;
        if (json == null) {
            return result;
        }

        try {
            result = new ApiResult();
            JSONObject json_res = new JSONObject(json);
            result.setCode(json_res.optInt("code", -1));
            result.setMessage(json_res.optString("message", ""));
            result.setData(json_res.optString("data", ""));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
