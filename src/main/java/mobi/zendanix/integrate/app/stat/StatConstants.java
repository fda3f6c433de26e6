/*
 * Event names, preference keys and server endpoints that StatManager uses for launch, crash, event
 * and online-time reporting.
 */
package mobi.zendanix.integrate.app.stat;

public class StatConstants {

	public final static String CRASH_EVENT = "crash";
	public final static String USER_ACTION_EVENT = "user action";
	public final static String ONLINE_TIME_EVENT = "online time";
	public final static String START_APP_EVENT = "start app";

	/**
	 * Values for the key field of an online-time upload: START_EVENT on login, RUN_EVENT on each
	 * periodic report.
	 */
	public final static String START_EVENT = "start";
	public final static String RUN_EVENT = "run";

	public final static String START_DEVICE_ID_KEY = "start_device_id";

	/**
	 * Joined with the login account so online time is kept per account, for example
	 * online_time_u1.
	 */
	public final static String ONLINE_TIME_KEY_PREFIX = "online_time_";
	/**
	 * Pending-crash preferences; a key value of "0" means no saved crash is waiting to be sent.
	 */
	public final static String CRASH_FLAG_KEY_PREF = "crash_flag_key";
	public final static String CRASH_FLAG_CONTENT_PREF = "crash_flag_content";
	public final static String CRASH_FLAG_NETWORK_PREF = "crash_flag_networktype";
	public final static String CRASH_FLAG_ACCOUNT_PREF = "crash_flag_loginaccount";
	public final static String CRASH_FLAG_TIME_PREF = "crash_flag_time";

	public final static String START_APP_URL = "http://stat-server.example/api/start_app";
	public final static String EVENT_URL = "http://stat-server.example/stat/event";
	public final static String ONLINE_URL = "http://stat-server.example/stat/online";
	public final static String CRASH_URL = "http://stat-server.example/stat/crash";

}
