/*
 * Reads result and msg from a JSON response into a PayResult, returning null if either key is
 * missing or the body is not JSON.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.PayResult;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色数据角色解析
 */
public class RoleParser implements BodyParser {
	@Override
	public Object parse(String body) {
		return parseRole(body);
	}

	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public PayResult parseRole(String response) {
		PayResult roleResult = new PayResult();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getInt is strict about presence but accepts a numeric string, so "1" and 1 both set
			// result to 1.
			roleResult.setResult(jsonObject.getInt("result"));
			roleResult.setMsg(jsonObject.getString("msg"));
		} catch (JSONException e) {
			return null;
		}
		return roleResult;
	}

}
