/*
 * Parses a payment order response into a PayOrder. When result is 1 it copies the order
 * identifiers, signature fields, params and time as strings; otherwise it returns null.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.PayOrder;
import mobi.zendanix.integrate.task.BodyParser;
import mobi.zendanix.integrate.update.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单解析
 */
public class OrderParser implements BodyParser {
	@Override
	public Object parse(String body) {
		return parseOrder(body);
	}

	/**
	 * 构建支付订单对象
	 */
	public PayOrder parseOrder(String response) {
		PayOrder orderInfo = new PayOrder();
		try {
			JSONObject jsonObject = new JSONObject(response);
			int result = jsonObject.optInt("result", -1);
			orderInfo.setResult(result);
			if (result == 1) {
				// Each order field defaults to an empty string, so a success response missing
				// order_id still yields a PayOrder with an empty id.
				orderInfo.setOrderId(jsonObject.optString("order_id", ""));
				orderInfo.setOrderKey(jsonObject.optString("order_key", ""));
				orderInfo.setOrderNumber(jsonObject
						.optString("order_number", ""));
				orderInfo.setSign(jsonObject.optString("sign", ""));
				orderInfo.setNoSign(jsonObject.optString("no_sign", ""));
				orderInfo.setParams(jsonObject.optString("params", ""));
				orderInfo.setTime(jsonObject.optString("time", ""));
				orderInfo.setOrderIdString(jsonObject.optString("order_id_string", ""));
			} else {
				return null;
			}
		} catch (JSONException e) {
			// Only malformed JSON reaches here; the exception is logged through DebugLog before
			// returning null.
			DebugLog.logException(e);
			return null;
		}
		return orderInfo;
	}

}
