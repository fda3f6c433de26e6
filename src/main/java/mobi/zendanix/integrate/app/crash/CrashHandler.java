/*
 * Installs itself as the process-wide uncaught exception handler and writes each crash's stack
 * trace to a timestamped file on external storage. It then reduces the trace to an exception name
 * and a bounded detail text, and reports both through StatManager. saveCrashLog fills the shared
 * stackTrace field that parseException reads, and parseException leaves its results in
 * exceptionName and detailMessage for the report. Once reported, the crash is passed on to
 * whatever handler was the default before init ran, if there was one.
 */
package mobi.zendanix.integrate.app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import mobi.zendanix.integrate.app.stat.StatManager;

/**
 * 
 * 统计Crash逻辑
 *
 */
public class CrashHandler implements UncaughtExceptionHandler {
	private static final String TAG = "CustomCrashHandler";
	/**
	 * Base directory for crash logs, read once when the class loads; a crashLog folder is created
	 * beneath it.
	 */
	private static final String CRASH_LOG_DIR = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Eagerly created singleton; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context mContext;
	/**
	 * Default handler saved by init so each crash can still reach it; stays null until init runs.
	 */
	private UncaughtExceptionHandler defaultHandler;
	/**
	 * Filled by saveCrashLog and consumed by parseException, so those two must run in that order.
	 */
	private String stackTrace = "";
	private String detailMessage = "";
	private String exceptionName = "";

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// handleException returns false in every case, so whenever a previous handler was
			// saved, the crash always goes on to it after a one-second pause. If anything in
			// handling throws, for example requireInstance when StatManager was never created, the
			// catch only logs it and the saved handler is not called.
			if (!handleException(ex) && defaultHandler != null) {
				Thread.sleep(1000);
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("sdk_debug", "CustomCrashHandler inner Exception");
		}
	}

	private boolean handleException(Throwable ex) {
		// A null throwable is neither saved nor reported; otherwise the log is saved, parsed and
		// sent in that order. The false result means the crash is never treated as consumed.
		if (ex == null) {
			return false;
		} else {
			saveCrashLog(mContext, ex);
			parseException(stackTrace);
			StatManager.requireInstance().reportCrash(exceptionName,
					detailMessage, "");// 回传服务器
		}
		return false;
	}

	private void parseException(String exceptionString) {
		exceptionName = "";
		detailMessage = "";
		if (TextUtils.isEmpty(exceptionString)) {
			exceptionName = "java.lang.RuntimeException";
			detailMessage = "java.lang.RuntimeException";
		} else {

			String[] arrayException = exceptionString.split("\n");
			if (arrayException == null) {
				exceptionName = "java.lang.RuntimeException";
				detailMessage = "java.lang.RuntimeException";
			} else {
				int i;
				// At most 30 leading lines go into the detail; shorter traces are taken whole.
				int headLineNum = Math.min(arrayException.length, 30);
				// exception 顶部30行堆栈作为detail message

				for (i = 0; i < headLineNum; i++) {
					detailMessage += (arrayException[i] + "\n");
					// 构建detail message
				}

				boolean hasCausedby = false;
				int causedbyPose = -1;

				for (i = 0; i < arrayException.length; i++) {
					String s = arrayException[i];
					int index = s.indexOf("Caused by:");

					// Only the first "Caused by:" line is used; later ones are neither named nor
					// used as a new anchor.
					if (!hasCausedby && (-1 != index)) {
						// 找到Caused by字串所在行
						hasCausedby = true;
						causedbyPose = i;

						// The marker line is appended here only when it lies past the first 30
						// lines, since otherwise the loop above already included it.
						if (!(i < headLineNum)) {
							detailMessage += (s + "\n");
							// 构建detail message
						}

						int indexTail = s.indexOf("Exception");

						// The name ends at the first "Exception" in the line, else at the first
						// "Error", else runs to the end of the line.
						if (-1 != indexTail) {
							exceptionName = s.substring(index
									+ "Caused by:".length() + 1, indexTail
									+ "Exception".length());
						} else {
							int indexError = s.indexOf("Error");
							if (-1 != indexError) {
								exceptionName = s.substring(index
										+ "Caused by:".length() + 1, indexError
										+ "Error".length());

							} else {
								exceptionName = s.substring(index
										+ "Caused by:".length() + 1);
							}
						}
					}

					// After the marker, lines beyond the first 30 but within 30 lines of the
					// marker are appended, so the detail holds at most 60 lines.
					if (hasCausedby) {
						if (i < headLineNum) {

							// 跳过，前30行已经读过
						} else if (i > causedbyPose
								&& i < causedbyPose + headLineNum) {
							// 在caused by到caused by+30行区间
							detailMessage += (s + "\n");
							// 构建detail message
						} else {
							// 其余的行跳过
						}
					}

					// 没有Caused by时，异常名只取第一行
					if (!hasCausedby && i == 0) {
						// On the first line, while no marker has been seen, the name is the text
						// up to and including the first "Exception"; a later marker line overrides
						// it, and a first line without "Exception" leaves it empty for the
						// fallback below.
						index = s.indexOf("Exception");

						if (-1 != index) {
							exceptionName = s.substring(0, index
									+ "Exception".length());
						}
					}

				}

				if (TextUtils.isEmpty(detailMessage)) {
					detailMessage = "java.lang.RuntimeException";
				}

				// Every appended line ends with a newline, so exactly one trailing newline is
				// removed.
				if (detailMessage.endsWith("\n")) {
					detailMessage = detailMessage.substring(0, detailMessage
							.length()
							- "\n".length());
				}

				// Empty names and names longer than 100 characters are replaced with the generic
				// runtime exception name.
				if (TextUtils.isEmpty(exceptionName)) {
					exceptionName = "java.lang.RuntimeException";
				} else if (exceptionName.length() > 100) {
					exceptionName = "java.lang.RuntimeException";
				}
			}

		}
	}

	/**
	 * Saves the current default handler before replacing it, so crashes can still be forwarded to
	 * it afterwards.
	 */
	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private void showToast(final Context context, final String msg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}).start();
	}

	private HashMap<String, String> collectDeviceInfo(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();

		PackageManager mPackageManager = context.getPackageManager();
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = mPackageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		map.put("versionName", mPackageInfo.versionName);
		map.put("versionCode", "" + mPackageInfo.versionCode);
		map.put("MODEL", "" + Build.MODEL);
		map.put("SDK_INT", "" + Build.VERSION.SDK_INT);
		map.put("PRODUCT", "" + Build.PRODUCT);
		return map;
	}

	/**
	 * Also writes the full trace to the error log under TAG before returning it.
	 */
	private String getStackTrace(Throwable throwable) {
		StringWriter mStringWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
		throwable.printStackTrace(mPrintWriter);
		mPrintWriter.close();

		Log.e(TAG, mStringWriter.toString());

		return mStringWriter.toString();
	}

	/**
	 * Always sets stackTrace, even when storage is not mounted; the file is written only when
	 * external storage is mounted, and the path is returned, or null when nothing was written.
	 * mkdir creates only the last directory level.
	 */
	private String saveCrashLog(Context context, Throwable ex) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();

		sb.append(getStackTrace(ex));
		stackTrace = sb.toString();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(CRASH_LOG_DIR + File.separator + "crashLog"
					+ File.separator);
			if (!dir.exists()) {
				dir.mkdir();
			}
			FileOutputStream fos = null;
			try {
				// One file per second of crash time, named in the yyyy-MM-dd-HH-mm-ss pattern from
				// formatTime.
				fileName = dir.toString() + File.separator
						+ formatTime(System.currentTimeMillis()) + ".log";
				fos = new FileOutputStream(fileName);
				fos.write(sb.toString().getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception ce) {
					ce.printStackTrace();
				}
			}
		}
		return fileName;
	}

	/**
	 * Before formatting, sets the user.timezone property and the process-wide default time zone to
	 * Asia/Shanghai, so later default-zone date handling anywhere in the process also uses that
	 * zone.
	 */
	private String formatTime(long milliseconds) {
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return format.format(new Date(milliseconds));
	}
}
