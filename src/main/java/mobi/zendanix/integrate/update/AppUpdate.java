/*
 * Keeps the app's update state, which is a version code, a download URL and a download code, in
 * two places: SharedPreferences through PrefsStore and a backup file through BackupStore. It also
 * installs a downloaded APK. Each getter reads preferences first; if the key is missing it loads
 * the backup file and copies a found value back, otherwise it rewrites the backup, so either copy
 * can rebuild the other. updateVersionCode and updateDownloadUrl save a changed value and reset
 * the download code to -1, telling the caller a new download is needed. installApk checks the
 * downloaded file before handing it to the system installer.
 */
package mobi.zendanix.integrate.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import mobi.zendanix.integrate.download.DownloadFiles;

public class AppUpdate {

	/**
	 * Each key names both the preference entry and the backup file name under the app's external
	 * folder.
	 */
	public static final String KEY_VERSION_CODE = "sm_update_app_version_code";
	public static final String KEY_DOWNLOAD_CODE = "sm_update_app_download_code";
	public static final String KEY_DOWNLOAD_URL = "sm_update_app_download_url";

	/**
	 * Passed to InstallListener.onFailed: STATE_DONE when the downloaded file is gone,
	 * STATE_FAILED when it can't be parsed or belongs to another package.
	 */
	public static final int STATE_FAILED = 2;
	public static final int STATE_READY = 1;
	public static final int STATE_DONE = 3;

	public static interface InstallListener {
		public void onSuccess();

		public void onFailed(int state, String msg);
	}

	/**
	 * Sets the DownloadFiles debug flag and stores -1 as the download code in both stores, so the
	 * next read finds no finished download.
	 */
	public static void resetDownload(Context context) {
		DownloadFiles.debugMode = true;
		saveDownloadCode(context, -1);
	}

	public static void saveDownloadCode(Context context, int code) {
		PrefsStore.forContext(context).putInt(KEY_DOWNLOAD_CODE, code);
		BackupStore.save(context, Integer.toString(code), KEY_DOWNLOAD_CODE);
	}

	public static void saveVersionCode(Context context, int versionCode) {
		PrefsStore.forContext(context).putInt(KEY_VERSION_CODE, versionCode);
		BackupStore.save(context, Integer.toString(versionCode), KEY_VERSION_CODE);
	}

	public static void saveDownloadUrl(Context context, String url) {
		PrefsStore.forContext(context).putString(KEY_DOWNLOAD_URL, url);
		BackupStore.save(context, url, KEY_DOWNLOAD_URL);
	}

	/**
	 * 处理版本的更新
	 * 
	 * @param context
	 * @param appVersionCode
	 *            新的版本号
	 * @return 是否需要下载对应的文件
	 */
	public static boolean updateVersionCode(Context context, int appVersionCode) {
		boolean need = false;

		int versionCode = getVersionCode(context);
		// Example: stored 5, new 6 saves 6, resets the download code and returns true; new 5
		// returns false. With nothing stored the stored value reads as -1, so any value but -1
		// counts as a change.
		if (appVersionCode != versionCode) {
			try {
				saveVersionCode(context, appVersionCode);

				// 不管有没有成功，都需要重新下载
				resetDownload(context);

				need = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return need;
	}

	/**
	 * 取得版本号
	 * 
	 * @param context
	 * @return -1 != 正常保存过的版本
	 */
	public static int getVersionCode(Context context) {
		int vc = -1;
		try {
			vc = PrefsStore.forContext(context).getInt(KEY_VERSION_CODE, -1);
			// -1 is the not-stored marker: the backup is read only when preferences give -1 and
			// copied back only if it parses to something else, while a value found in preferences
			// is re-saved so a deleted backup file is rebuilt.
			if (vc == -1) {
				String vcStr = BackupStore.load(context, KEY_VERSION_CODE);
				vc = StringUtils.parseInt(vcStr);
				if (vc != -1) {
					PrefsStore.forContext(context).putInt(KEY_VERSION_CODE, vc);
				}
			} else {
				BackupStore.save(context, Integer.toString(vc), KEY_VERSION_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Returning from finally yields vc even after an exception, so callers get -1 or
			// whatever was read before the failure.
			DebugLog.log("getVersionCode vc:" + vc);
			return vc;
		}
	}

	/**
	 * 处理下载链接的变更
	 * 
	 * @param context
	 * @param url
	 *            新的下载链接
	 * @return 是要否下载对应的文件
	 */
	public static boolean updateDownloadUrl(Context context, String url) {
		boolean need = false;

		// Empty URLs are ignored, which also matters because PrefsStore.putString drops empty
		// values.
		if (TextUtils.isEmpty(url) == false) {
			if (url.equals(getDownloadUrl(context)) == false) {
				try {
					saveDownloadUrl(context, url);

					// 不管有没有成功，都需要重新下载
					resetDownload(context);

					need = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return need;
	}

	public static String getDownloadUrl(Context context) {
		String url = "";
		try {
			url = PrefsStore.forContext(context).getString(KEY_DOWNLOAD_URL, "");
			if (TextUtils.isEmpty(url)) {
				url = BackupStore.load(context, KEY_DOWNLOAD_URL);
				if (TextUtils.isEmpty(url) == false) {
					PrefsStore.forContext(context).putString(KEY_DOWNLOAD_URL, url);
				}
			} else {
				BackupStore.save(context, url, KEY_DOWNLOAD_URL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DebugLog.log("getDownloadUrl url:" + url);
			return url;
		}
	}

	public static int getDownloadCode(Context context) {
		int dc = -1;
		try {
			dc = PrefsStore.forContext(context).getInt(KEY_DOWNLOAD_CODE, -1);

			if (dc == -1) {
				String dcStr = BackupStore.load(context, KEY_DOWNLOAD_CODE);

				dc = StringUtils.parseInt(dcStr);
				if (dc != -1) {
					PrefsStore.forContext(context).putInt(KEY_DOWNLOAD_CODE, dc);
				}
			} else {
				BackupStore.save(context, Integer.toString(dc), KEY_DOWNLOAD_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DebugLog.log("getDownloadCode code:" + dc);
			return dc;
		}
	}

	private static PackageInfo getApkPackageInfo(Context context, String apkPath) {
		// Reads the archive's manifest without installing it; an empty path gives null.
		return TextUtils.isEmpty(apkPath) ? null : context.getPackageManager().getPackageArchiveInfo(
				apkPath, PackageManager.GET_ACTIVITIES);
	}

	public static void installApk(Context context, String downloadUrl,
			InstallListener installApkListener) {
		if (context == null) {
			String logStr = "installApk context is null";
			DebugLog.log(logStr);
		} else if (TextUtils.isEmpty(downloadUrl)) {
			String logStr = "installApk download url is null";
			DebugLog.log(logStr);

			Toast.makeText(context, logStr, Toast.LENGTH_SHORT).show();
		} else {
			String filePath = DownloadFiles.getFilePath(downloadUrl);
			File apkFile = new File(filePath);
			// A missing file reports STATE_DONE and stops; nothing is deleted.
			if (apkFile == null || apkFile.exists() == false) {
				// 文件被删除
				String logStr = "安装包已被删除，是否重新下载？";
				DebugLog.log(logStr);

				if (installApkListener != null) {
					installApkListener.onFailed(STATE_DONE, logStr);
				}

				return;
			}

			String logStr = "apk文件:" + apkFile.getAbsolutePath();
			DebugLog.log(logStr);

			PackageInfo packageInfo = getApkPackageInfo(context, filePath);
			// An archive that won't parse, or whose package name differs from this app's, is
			// deleted so the next download starts fresh, and STATE_FAILED is reported.
			if (packageInfo == null || isSamePackage(packageInfo, context) == false) {
				// 安装包无法解析或与当前应用不符，删除文件，重新下载
				logStr = "安装包错误，是否重新下载？";
				DebugLog.log(logStr);

				FileUtils.deleteFile(new File(filePath));

				if (installApkListener != null) {
					installApkListener.onFailed(STATE_FAILED, logStr);
				}
			} else {
				// 安装APK
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the installer start from a non-Activity context; onSuccess only
				// means the installer screen was launched, not that installation finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				context.startActivity(intent);

				if (installApkListener != null) {
					installApkListener.onSuccess();
				}
			}
		}
	}

	/**
	 * Compares package names only; version and signature are not checked.
	 */
	private static boolean isSamePackage(PackageInfo packageInfo, Context context) {
		boolean result = false;

		if (packageInfo != null) {
			String pn = context.getPackageName();
			if (packageInfo.packageName.equals(pn)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Installed version of this app from PackageManager, or -1 if the lookup throws;
	 * getVersionCode instead returns the stored update version.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = -1;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Empty string if the lookup throws.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}
}
