/*
 * Extracts device_id from a JSON response into an ActivateResult.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.ActivateResult;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONException;
import org.json.JSONObject;

/** * 设备ID解析
 */
public class DeviceIdParser implements BodyParser{
	@Override
    public Object parse(String body) {
        return parseDeviceId(body);
    }
	
	/**
     * 构建获取DEVICE_ID
     */
	 public ActivateResult parseDeviceId(String response) {
		 ActivateResult activateResult = null;
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A malformed body or a missing device_id leaves activateResult null, so callers
				// receive null rather than an exception.
				activateResult=new ActivateResult(jsonObject.getString("device_id"));
			} catch (JSONException e) {};
		return activateResult;
	}
}
