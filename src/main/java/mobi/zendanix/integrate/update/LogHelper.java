/*
 * debug forwards to DebugLog.debug; log always writes a verbose line tagged zendanix_debug.
 */
package mobi.zendanix.integrate.update;

import android.util.Log;

public class LogHelper {
	public static void debug(String msg) {
		DebugLog.debug(msg);
	}

	public static void log(String msg) {
		Log.v("zendanix_debug", msg + "");
	}
}
