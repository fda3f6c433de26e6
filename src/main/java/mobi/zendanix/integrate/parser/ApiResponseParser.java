/*
 * Turns a role-update response into a RoleRecordResult with code, message and data, using the same
 * lenient reads as the other result parsers.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.RoleRecordResult;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONObject;

/**
 * 统计角色更新返回解析
 */
public class ApiResponseParser implements BodyParser {
    @Override
    public Object parse(String body) {
        return parseApiResponse(body);
    }

    /**
     * 解析响应
     *
     * @param response 响应数据
     * @return RoleRecordResult
     */
    public RoleRecordResult parseApiResponse(String response) {
        RoleRecordResult result;
        if (response == null) {
            return null;
        }
        try {
            result = new RoleRecordResult();
            JSONObject jsonObject = new JSONObject(response);
            // An absent code becomes -1 and absent text fields become empty strings. A nested data
            // value is kept as JSON text.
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
