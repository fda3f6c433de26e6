/*
 * Builds an Announcement with title and content from a JSON response, returning it only when
 * result equals 1.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.NoticeInfo.Announcement;
import mobi.zendanix.integrate.task.BodyParser;
import mobi.zendanix.integrate.update.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告解析
 */
public class NoticeParser implements BodyParser {
	@Override
	public Object parse(String body) {
		return parseAnnouncement(body);
	}

	/**
	 * 构建公告对象
	 */
	public Announcement parseAnnouncement(String response) {
		Announcement announcement = new Announcement();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing result counts as -1, which, like any value other than 1, returns null.
			// Malformed JSON is logged and also returns null.
			int result = jsonObject.optInt("result", -1);
			announcement.setResult(result);
			if (result == 1) {
				announcement.setTitle(jsonObject.optString("title", ""));
				announcement.setContent(jsonObject.optString("content", ""));
			} else {
				return null;
			}
		} catch (JSONException e) {
			DebugLog.debug("公告获取失败,异常");
			return null;
		}
		return announcement;
	}

}
