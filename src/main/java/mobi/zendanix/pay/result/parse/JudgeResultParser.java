/*
 * Parses the judge response body into a JudgeResult for the RequestTask that JudgeRequest runs.
 */
package mobi.zendanix.pay.result.parse;

import mobi.zendanix.integrate.task.BodyParser;
import mobi.zendanix.pay.result.JudgeResult;

import org.json.JSONObject;

public class JudgeResultParser implements BodyParser {
    @Override
    public Object parse(String body) {
        return parseJudgeResult(body);
    }

    /**
     * Null input or invalid JSON gives null, which JudgeRequest turns into the default mode. A
     * missing "mode" counts as 1, and only other modes read "payways" and "navi_url", each
     * defaulting to "". For example, {"mode":2} yields both strings empty, while
     * {"mode":1,"navi_url":"x"} leaves payUrl null.
     */
    public JudgeResult parseJudgeResult(String json) {
        JudgeResult result = null;
        if (json == null) {
            return result;
        }

        try {
            result = new JudgeResult();
            JSONObject object = new JSONObject(json);
            final int mode = object.optInt("mode", 1);
            result.setMode(mode);

            if (mode != 1) {
                result.setPayWays(object.optString("payways", ""));
                result.setPayUrl(object.optString("navi_url", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
