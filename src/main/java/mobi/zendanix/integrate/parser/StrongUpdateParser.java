/*
 * Parses a forced-update response by reading its nested data object into a GameVersion: game id
 * and name, version code and name, add time, update URL and content.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.GameVersion;
import mobi.zendanix.integrate.task.BodyParser;

import org.json.JSONException;
import org.json.JSONObject;

/** * 强制更新解析
 */
public class StrongUpdateParser implements BodyParser{
	@Override
	public Object parse(String body) {
		return parseStrongUpdate(body);
	}
	
	/**
     * 构建强制升级
     */
	 public GameVersion parseStrongUpdate(String response) {
		 GameVersion strongUpdateResult=new GameVersion();
	        try {
	            JSONObject jsonObject = new JSONObject(response);
	            // data must be a JSON object and VERSION_CODE must be present and numeric, or the
	            // whole parse returns null. The other fields fall back to 0 or an empty string
	            // when absent.
	            JSONObject dataObject = jsonObject.getJSONObject("data");    
	            strongUpdateResult.setGameId(dataObject.optInt("GAME_ID"));
	            strongUpdateResult.setGameName(dataObject.optString("GAME_NAME"));
	            strongUpdateResult.setVersionCode(dataObject.getInt("VERSION_CODE"));
	            strongUpdateResult.setVersionName(dataObject.optString("VERSION_NAME"));
	            strongUpdateResult.setAddTime(dataObject.optString("ADD_TIME"));
	            strongUpdateResult.setUpdateUrl(dataObject.optString("UPDATE_URL"));
	            strongUpdateResult.setContent(dataObject.optString("CONTENT"));
	        } catch (JSONException e) {
	            return null;
	        }
	        return strongUpdateResult;
	    }
	 
}
