/*
 * Turns a JSON response body into a TjEventResult holding code, message and data; parse forwards
 * to parseApiDataResponse to satisfy BodyParser.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.TjEventResult;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONObject;

/**
 *  TJ返回解析
 */
public class ApiDataResponseParser implements BodyParser{
    @Override
    public Object parse(String body) {
        return parseApiDataResponse(body);
    }

    /**
     * 解析响应
     *
     * @param response 响应数据
     * @return TjEventResult
     */
    public TjEventResult parseApiDataResponse(String response) {
    	TjEventResult result;
        if (response == null) {
            return null;
        }
        try {
            result = new TjEventResult();
            JSONObject jsonObject = new JSONObject(response);
            // Missing keys fall back to code -1 and empty strings. data is read with optString, so
            // a nested object comes back as its JSON text.
            int code = jsonObject.optInt("code", -1);
            result.setCode(code);
            result.setMessage(jsonObject.optString("message", ""));
            result.setData(jsonObject.optString("data", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }
}
