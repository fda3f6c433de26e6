package mobi.zendanix.integrate.update;

import android.content.Context;
import android.content.SharedPreferences;

/** 通过配置文件存取信息 */
public class PrefsStore {

	private SharedPreferences prefs;
	public static final String PREFS_NAME = "ZendaNix";

	/**
	 * Every forContext call makes a new wrapper over the same private prefs file.
	 */
	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 通过一个Context创建一个PrefsStore对象
	 * 
	 * @param context
	 * @return PrefsStore
	 */
	public static PrefsStore forContext(Context context) {
		return new PrefsStore(context);
	}

	/**
	 * 是否包含此键
	 * 
	 * @param key
	 * @return boolean
	 */
	public boolean hasKey(String key) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}

		return prefs.contains(key);
	}

	/**
	 * 设置字符串数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}

		// Empty values are dropped, so a stored string cannot be cleared through this method.
		if (StringUtils.isEmpty(value)) {
			return;
		}

		// commit writes synchronously on the calling thread.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 读取字符串，只取第一个默认值
	 * 
	 * @param key
	 * @param defValues
	 * @return String
	 */
	public String getString(String key, String... defValues) {
		if (StringUtils.isEmpty(key)) {
			// An empty key returns null rather than a default.
			return null;
		}

		// Only the first default is used; with none given the default is "".
		String defValue = defValues.length >= 1 ? defValues[0] : "";
		return prefs.getString(key, defValue);
	}

	/**
	 * 设置整形数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putInt(String key, int value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}

		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * 读取Int值
	 * 
	 * @param key
	 * @param defValue
	 * @return int
	 */
	public int getInt(String key, int defValue) {
		if (StringUtils.isEmpty(key)) {
			// An empty key returns -1 and ignores defValue; getLong does the same and getBoolean
			// returns false.
			return -1;
		}

		return prefs.getInt(key, defValue);
	}

	/**
	 * 把boolean存到prefs
	 * 
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, boolean value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}

		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取boolean值
	 * 
	 * @param key
	 * @param defValue
	 * @return boolean
	 */
	public boolean getBoolean(String key, boolean defValue) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}

		return prefs.getBoolean(key, defValue);
	}

	/**
	 * 设置长型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(String key, long value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}

		prefs.edit().putLong(key, value).commit();
	}

	/**
	 * 读取长型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return long
	 */
	public long getLong(String key, long defValue) {
		if (StringUtils.isEmpty(key)) {
			return -1;
		}

		return prefs.getLong(key, defValue);
	}

}
