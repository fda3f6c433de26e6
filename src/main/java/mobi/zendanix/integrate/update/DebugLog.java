/*
 * Writes verbose log lines under one tag; debug and logException act only while debugEnabled is
 * set, and log always writes.
 */
package mobi.zendanix.integrate.update;

import android.util.Log;

public class DebugLog {
	public static final String TAG = "zendanix_debug";
	public static boolean debugEnabled = false;

	public static void debug(String msg) {
		if (debugEnabled) {
			Log.v(TAG, msg + "");
		}
	}

	public static void log(String msg) {
		Log.v(TAG, msg + "");
	}

	/** 打印异常 */
	public static void logException(Exception e) {
		if (debugEnabled)
			e.printStackTrace();
	}

}
