/*
 * Reads the integer mode field from a JSON response into an AutoLoginResult.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.AutoLoginResult;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONObject;

/** * 自动登录解析
 */
public class AutoLoginParser implements BodyParser{
	@Override
	public Object parse(String body) {
		return parseAutoLogin(body);
	}
	
	/**
     * 构建自动登录
     */
	 public AutoLoginResult parseAutoLogin(String response) {
		 AutoLoginResult autoLoginResult=new AutoLoginResult();
	        try {
	            JSONObject jsonObject = new JSONObject(response);
	            // getInt throws when mode is absent or not numeric. Such responses, like malformed
	            // JSON, return null.
	            int mode = jsonObject.getInt("mode");
	            autoLoginResult.setMode(mode);
	        } catch (Exception e) {
	            return null;
	        }
	        return autoLoginResult;
	    }
	 
}
