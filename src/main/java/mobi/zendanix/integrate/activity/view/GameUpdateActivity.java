/*
 * Drives an in-app update. It reads the download URL, the orientation and the notice text from the
 * launching Intent, then shows the update notice, or, when a cached APK exists, goes straight to
 * the progress dialog and either installs the file or resumes downloading it. Downloads run
 * through the DownloadManager singleton, which reports back through downloadHandler by message
 * code; the handler sends progress, completion, errors and network notices to the methods that
 * update the dialog. The shared flags downloadDialogShown, progressStarted, errorHandled and
 * installFailed stop repeated or stale events from acting twice. A connectivity receiver is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

import mobi.zendanix.integrate.activity.view.ClickableDialog.DialogClickListener;
import mobi.zendanix.integrate.activity.view.ClickableDialog.InstallClickListener;
import mobi.zendanix.integrate.download.DownloadFiles;
import mobi.zendanix.integrate.download.DownloadInfo;
import mobi.zendanix.integrate.download.DownloadManager;
import mobi.zendanix.integrate.download.NetworkBroadcastReceiver;
import mobi.zendanix.integrate.download.TransferProgress;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.update.AppUpdate;
import mobi.zendanix.integrate.update.AppUpdate.InstallListener;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.NetworkTypeUtils;

public class GameUpdateActivity extends Activity {
	public String TAG = "GameUpdateActivity";

	private DownloadProgressDialog downloadDialog;
	private String downloadUrl = "";

	private boolean downloadDialogShown = false;
	private boolean installFailed = false;// 安装失败，或者下载出错的标志位

	private boolean progressStarted = false;// 防止重复创建进度，上一层进度可能未删除
	private boolean errorHandled = false;// 防止重复报错，上一层进度可能还存在
	private boolean downloadCancelled = false;// 标记已取消下载

	private Context context;

	private AlertDialog alertDialog;
	private NetworkBroadcastReceiver networkReceiver;

	/**
	 * Static, so one listener serves every instance; the exit buttons call onExit(0, ...) on it
	 * only when it is non-null.
	 */
	public static GameSDKExitListener exitListener;
	public static GameSDKExitListener getExitListener() {
		return exitListener;
	}

	public static void setGameSDKExitListener(
			GameSDKExitListener gameSDKExitListener) {
		exitListener = gameSDKExitListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		
		// Sets the static cache directory to a per-package folder before the first path lookup
		// below.
		DownloadFiles.cacheFilePath = "zendanix/" + getPackageName() + "/apk";
		// Defaults to landscape when the extra is absent.
		boolean isLandscape = getIntent().getBooleanExtra("isLandscape", true);
		downloadUrl = getIntent().getStringExtra("url");
		// 这里用请求读取到的方向
		if (isLandscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);

		setupBackgroundLayout(this);

		//检查文件存在，显示安装界面
		String filePath = DownloadFiles.getFilePath(downloadUrl);
		File file = new File(filePath);
		// Three cases: with no file the notice is shown; with a file and debugMode on the notice
		// is shown so a fresh download can start; otherwise the progress dialog opens, and the
		// file is installed if its recorded code is FINISH or the download resumes if not.
		if (!file.exists()) {
			// 显示更新公告
			showUpdateBulletin(this);
		} else {
			if (DownloadFiles.debugMode) {
				// 有新版本，显示更新公告
				showUpdateBulletin(this);
			} else {
				//显示下载界面
				showDownloadDialog();
				//判断下载完成 开始安装
				if (AppUpdate.getDownloadCode(context) == DownloadInfo.FINISH) {
					// The finished file's length is passed as both downloaded and total so the
					// dialog shows it complete, e.g. 5,242,880 bytes gives 5.0MB / 5.0MB and
					// 100.00%.
					long len = file.length();
					onDownloadComplete(len, len);
				} else {
					//进入下载流程
					checkNetworkAndDownload(null);
				}
			}
		}
		
		//注册网络广播监听
		registerNetworkReceiver();
	}

	/**
	 * Keeps the receiver in networkReceiver so onDestroy can unregister the same instance.
	 */
	private void registerNetworkReceiver(){
		//注册网络广播
		networkReceiver = new NetworkBroadcastReceiver();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		registerReceiver(networkReceiver, filter);
	}
	
	private void unregisterNetworkReceiver(){
		if (networkReceiver!=null){
			unregisterReceiver(networkReceiver);
		}
	}
	@Override
	protected void onDestroy() {
		// The try block keeps an exception from unregistering, such as a receiver that was never
		// registered, from escaping the teardown; it is logged instead.
		try{
			DebugLog.debug(TAG + " onDestroy called");
			super.onDestroy();
			//反注册广播
			unregisterNetworkReceiver();
			DebugLog.debug(TAG + " onDestroy called end");
		}catch(Exception e){
			e.printStackTrace();
			DebugLog.debug(TAG + " onDestroy Exception");
		}
	}

	/**
	 * Chooses the next step by network type: 0 only shows a toast, 1 (Wi-Fi) downloads at once and
	 * opens the progress dialog first if needed, and any other value asks before using mobile
	 * data. The dialog argument is the notice to dismiss, and it is null when the call comes from
	 * the progress dialog.
	 */
	private void checkNetworkAndDownload(Dialog dialog) {
		// 关闭非wifi下载提示框
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			DebugLog.debug("checkToDownload 关闭非WIFI下载提示框");
		}

		//网络连接类型 不可用 可用wifi 可用网络
		int networkType = NetworkTypeUtils.getNetworkType(context);
		if (networkType == 0) {// 没网络
			DebugLog.debug("无网络连接，无法下载");
			Toast.makeText(context, "无网络连接，无法下载", Toast.LENGTH_SHORT).show();
		} else if (networkType == 1) {// WIFI网络
			if (downloadDialogShown) {
				// 直接下载
				startDownload();
			} else {
				// 关掉更新提示框
				if (dialog != null)
					dialog.dismiss();
				// 显示下载界面
				showDownloadDialog();
				// 开始下载
				startDownload();
			}
		} else {// 流量网络
			// With the progress dialog already up there is no notice to close, so null is passed;
			// otherwise the notice is handed on and dismissed only once the user accepts.
			if (downloadDialogShown) {
				// 询问用户是否要下载
				showMobileDataAlert(null);
			} else {
				// 询问用户是否要下载
				showMobileDataAlert(dialog);
			}
		}
	}

	/**
	 * Resumes an unfinished download after a connectivity notice or a socket timeout, but only
	 * while the progress dialog is shown. It does nothing after a handled download error, during
	 * an install failure, or when the recorded code is FINISH. Unlike checkNetworkAndDownload, it
	 * never opens the progress dialog itself.
	 */
	private void onNetworkConnected(int code){
		if (errorHandled) {
			// 已经处理过错误，不需要再处理网络恢复连接事件
		} else if (installFailed) {
			// 安装失败时就不需要下载了
		} else {
			int state = AppUpdate.getDownloadCode(context);
			if (state == DownloadInfo.FINISH) {
				// 完成的，不需要下载
			} else {
				// 未完成的，重新下载
				// 关闭非wifi下载提示框
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
					DebugLog.debug("connectedToDownload 关闭非WIFI下载提示框");
				}

				int networkType = NetworkTypeUtils.getNetworkType(context);
				if (networkType == 0) {// 没网络
					String msg = "无网络连接，无法下载";
					DebugLog.debug(msg);
					
					// The no-network toast appears only for a socket timeout on the progress
					// screen, so plain connectivity notices stay silent.
					if (downloadDialogShown
							&& code == DownloadInfo.SOCKET_TIMEOUT_EXCEPTION) {
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
				} else if (networkType == 1) {// WIFI网络
					if (downloadDialogShown) {
						// 直接下载
						startDownload();
					}
				} else {// 流量网络
					if (downloadDialogShown) {
						// 询问用户是否要下载
						showMobileDataAlert(null);
					}
				}
			}
		}
	}
	
	/**
	 * 创建背景布局
	 */
	private void setupBackgroundLayout(Context activity) {
		//底层布局，背景白的
		LinearLayout backgroudLayout = new LinearLayout(activity);
		// Opaque white fills the screen behind the dialogs.
		backgroudLayout.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		backgroudLayout.setOrientation(LinearLayout.VERTICAL);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);
	}

	/**
	 * 显示更新提示界面，手动更新
	 */
	private void showUpdateBulletin(Activity activity) {
		// Cleared so the handler ignores download messages, except WIFI_CONNECTED, while the
		// notice is up.
		downloadDialogShown = false;
		String content = getIntent().getStringExtra("content");
		UpdateDialog dialog = new UpdateDialog(activity, "更新提示", downloadUrl,
				content);
		// Exit dismisses the notice and finishes the activity before notifying the static exit
		// listener; confirm hands the notice on so it is closed only when a download starts or the
		// data prompt is accepted.
		dialog.setDialogClickListener(new DialogClickListener() {

			@Override
			public void onExitGame(Dialog dialog) {
				dialog.dismiss();
				finish();
				if (getExitListener() != null)
					getExitListener().onExit(0, "退出游戏");
			}

			@Override
			public void onConfirm(Dialog dialog, String url) {
				checkNetworkAndDownload(dialog);
			}
		});
		dialog.show();
	}

	/**
	 * 提示流量网络下载
	 * 
	 * @param updateDialog 更新提示框，确认下载时关闭
	 */
	private void showMobileDataAlert(final Dialog updateDialog) {
		// Nothing is shown if a prompt is already visible or if DownloadManager reports a task
		// that is not finished, so at most one prompt appears and a running download is not
		// interrupted.
		if (alertDialog != null && alertDialog.isShowing()) {
			DebugLog.debug("downloadAlertDialog.isShowing true");
		} else if (DownloadManager.getInstance().isFinished() == false) {
			DebugLog.debug("task is running, should not show downloadAlertDialog");
		} else {
			AlertDialog.Builder ab = new AlertDialog.Builder(GameUpdateActivity.this);
			ab.setMessage("当前不是Wi-Fi连接，继续下载？");
			// The positive button, labelled 否, only closes the prompt; the negative button,
			// labelled 是, goes on with the download.
			ab.setPositiveButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlgInterface, int i) {
					dlgInterface.dismiss();
				}
			});
			ab.setNegativeButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlgInterface, int i) {
					dlgInterface.dismiss();
					// updateDialog is non-null only when the call comes from the notice, so only
					// then is the notice replaced by the progress dialog; otherwise the progress
					// dialog is already showing.
					if (updateDialog != null) {
						updateDialog.dismiss();
						showDownloadDialog();
					}
					startDownload();
				}
			});
			// Not cancelable, so the user must pick one of the two buttons.
			ab.setCancelable(false);
			// Stored so later calls can find and dismiss a prompt that is still showing.
			alertDialog = ab.show();
		}
	}

	/**
	 * 显示下载进度界面
	 */
	private void showDownloadDialog() {
		// Set first so the handler starts acting on download messages.
		downloadDialogShown = true;

		// A new progress dialog is built on each call, and the field then points to the newest
		// one.
		downloadDialog = new DownloadProgressDialog(GameUpdateActivity.this,
				downloadUrl);
		downloadDialog
				.setInstallClickListener(new InstallClickListener() {

					@Override
					public void onExitGame(Dialog dialog) {
						dialog.dismiss();
						GameUpdateActivity.this.finish();
						if (getExitListener() != null)
							getExitListener().onExit(0, "退出游戏");
					}

					// Install takes the same path as the automatic install that follows
					// completion.
					@Override
					public void onInstall(final Dialog dialog) {
						//显示安装
						showInstallDialog();
					}

					@Override
					public void onCancelDownload(Dialog dialog) {
						dialog.dismiss();
						cancelDownload();
					}
				});
		downloadDialog.show();
		
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// With no cached file, the download record is reset and the download starts; with
		// debugMode on, it downloads again; a file whose recorded code is not FINISH is resumed.
		// Otherwise the complete file goes straight to installation and no task is added.
		DebugLog.debug("startDownload()");
		boolean isEnableDownload = false;

		String filePath = DownloadFiles.getFilePath(downloadUrl);
		File file = new File(filePath);
		if (!file.exists()) {
			// apk不存在，即没有下载apk文件，则允许下载
			isEnableDownload = true;

			// 先重置下载记录
			AppUpdate.resetDownload(this);

			DebugLog.debug("不存在文件，重新下载");
		} else if (DownloadFiles.debugMode) {
			isEnableDownload = true;
			DebugLog.debug("存在文件，但有新版本，重新下载");
		} else if (AppUpdate.getDownloadCode(context) != DownloadInfo.FINISH) {
			// apk存在，但不是完整下载的，允许下载
			isEnableDownload = true;
			DebugLog.debug("下载未完成的，继续下载");
		} else {
			// apk存在，是完整下载的，不允许
			DebugLog.debug("下载完成的，直接安装");
			long len = file.length();
			onDownloadComplete(len, len);
		}

		if (isEnableDownload) {
			DebugLog.debug("允许添加任务");
			
			// The per-task guards are cleared before the task is added, so the new task's FINISH
			// and error messages are each acted on once.
			progressStarted = false;
			errorHandled = false;
			downloadCancelled = false;
			
			// 允许下载，才添加下载任务
			DownloadManager.getInstance().addTask(context, downloadUrl, downloadHandler);
		}

	}

	/**
	 * 下载成功后，点击安装按钮，显示安装界面
	 */
	private void showInstallDialog() {
		// Built once and reused for every install attempt.
		if (installListener==null){
			installListener = new InstallListener() {
				@Override
				public void onSuccess() {
					//安装成功，安装界面出现，事实上不代表安装完成
					installFailed = false;
					DebugLog.debug("成功弹出安装界面");
				}
				// A failed install resets the download record through AppUpdate.resetDownload
				// before the error prompt appears.
				@Override
				public void onFailed(int code, String msg) {
					AppUpdate.resetDownload(GameUpdateActivity.this);
					showInstallError(code, msg);
				}
			};
		}

		//安装界面
		AppUpdate.installApk(this, downloadUrl, installListener);
	}

	private InstallListener installListener;

	/**
	 * 安装失败提示框
	 */
	private void showInstallError(int code, String msg) {
		// Set while the error prompt is open so onNetworkConnected does not restart a download;
		// both buttons clear it.
		installFailed = true;
		AlertDialog.Builder ab = new AlertDialog.Builder(GameUpdateActivity.this);
		ab.setMessage(msg);
		ab.setPositiveButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlgInterface, int i) {
				dlgInterface.dismiss();
				// Going back closes the progress dialog and shows the notice again, which also
				// clears downloadDialogShown.
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
				installFailed = false;
				//返回到更新界面
				GameUpdateActivity.this.showUpdateBulletin(GameUpdateActivity.this);
			}
		});
		ab.setNegativeButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlgInterface, int i) {
				dlgInterface.dismiss();
				installFailed = false;
				//重新下载
				resetDownloadProgress();
				checkNetworkAndDownload(null);
			}
		});
		ab.setCancelable(false);
		ab.show();
	}

	/**
	 * 取消下载，重新走更新流程
	 */
	private void cancelDownload() {
		// Stops the task for this URL and returns to the notice, which clears downloadDialogShown
		// so later messages about the stopped task are ignored.
		DebugLog.debug("取消下载");
		downloadCancelled = true;
		// 停止任务
		DownloadManager.getInstance().stopTask(downloadUrl);
		// 返回更新选择界面，重新走流程
		showUpdateBulletin(GameUpdateActivity.this);
	}

	/**
	 * 显示下载完成（通过按钮）
	 */
	private void showDownloadComplete() {
		downloadDialog.getTitleView().setText("下载完成");
		downloadDialog.getExitButton().setVisibility(View.VISIBLE);
		downloadDialog.getInstallButton().setVisibility(View.VISIBLE);
		downloadDialog.getCancelButton().setVisibility(View.GONE);
	}

	/**
	 * 显示下载失败（通过按钮）
	 */
	private void showDownloadFailed() {
		// Only the cancel button is left, so the way out leads through cancelDownload back to the
		// notice.
		downloadDialog.getTitleView().setText("下载失败");
		downloadDialog.getExitButton().setVisibility(View.GONE);
		downloadDialog.getInstallButton().setVisibility(View.GONE);
		downloadDialog.getCancelButton().setVisibility(View.VISIBLE);
	}

	/**
	 * 重置下载进度界面
	 */
	private void resetDownloadProgress() {
		// The maximum is set to 0 before the progress, which clears the bar until the next RUNNING
		// message sets a real maximum.
		downloadDialog.getProgressBar().setMax(0);
		downloadDialog.getProgressBar().setProgress(0);
		downloadDialog.getStatusText().setText("");
		downloadDialog.getProgressText().setText("0%");
		downloadDialog.getTitleView().setText("更新中...");
		downloadDialog.getExitButton().setVisibility(View.GONE);
		downloadDialog.getInstallButton().setVisibility(View.GONE);
		downloadDialog.getCancelButton().setVisibility(View.VISIBLE);
	}

	/**
	 * 更新下载的进度，相关控件
	 * 
	 * @param isCompleted
	 *            是否完成了下载
	 */
	private void updateProgress(long mBytesDL, long mFileSize,
			boolean isCompleted) {
		int max = 0;
		int pro = 0;
		//超过了2G
		if (mFileSize > Integer.MAX_VALUE) { // int类型的最大正整数
			// ProgressBar takes int values, so files over Integer.MAX_VALUE bytes are scaled to
			// KB, e.g. a 3,000,000,000-byte file gives max 2,929,687 and, at 1,500,000,000 bytes,
			// progress 1,464,843.
			max = (int) (mFileSize / 1024);
			pro = (int) (mBytesDL / 1024);
		} else {
			max = (int) mFileSize;
			pro = (int) mBytesDL;
		}

		//设置进度
		downloadDialog.getProgressBar().setMax(max);
		downloadDialog.getProgressBar().setProgress(pro);
		DecimalFormat df2 = new DecimalFormat("0.0");
		// Sizes are shown in MB with one decimal: 5,242,880 of 10,485,760 bytes reads 5.0MB /
		// 10.0MB.
		float fDL = (mBytesDL / 1024f) / 1024f;
		float fFS = (mFileSize / 1024f) / 1024f;
		String dlStr = df2.format(fDL);
		String fsStr = df2.format(fFS);

		downloadDialog.getStatusText().setText(
				dlStr + "MB / " + fsStr + "MB");
		DecimalFormat df = new DecimalFormat("0.00");
		float percent;
		// A zero total shows 0% instead of dividing by zero; otherwise 5,242,880 of 10,485,760
		// gives 50.00%.
		if (mFileSize == 0)
			percent = 0;
		else
			percent = (float) mBytesDL / mFileSize * 100;
		String percentStr = df.format(percent);
		downloadDialog.getProgressText().setText(percentStr + "%");
		// 完成的话，打印日志
		if (isCompleted)
			DebugLog.log("下载完成：" + percentStr + "%");
	}

	/**
	 * 处理下载过程中的异常
	 */
	private void handleDownloadError(int code) {
		// The task is stopped before the dialog switches to the failed state; only a timeout,
		// NOT_APK_CONTENT_TYPE or ERROR adds a toast, and any other code just shows the failed
		// state.
		DownloadManager.getInstance().stopTask(downloadUrl);
		showDownloadFailed();
		String msg = "";
		boolean doremind = false;
		if (code == DownloadInfo.SOCKET_TIMEOUT_EXCEPTION) {
			msg = "网络不给力，请检查网络连接";
			doremind = true;
		} else if (code == DownloadInfo.NOT_APK_CONTENT_TYPE
				|| code == DownloadInfo.ERROR) {
			msg = "服务器配置错误，请联系客服";
			doremind = true;
		}
		if (doremind) {
			DebugLog.log(msg);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 下载完成事件
	 */
	private void onDownloadComplete(long mBytesDL, long mFileSize) {
		// 停止任务
		DownloadManager.getInstance().stopTask(downloadUrl);
		// After the task stops, the bar is filled, the install and exit buttons appear and
		// installation starts at once; the install button repeats that last step.
		updateProgress(mBytesDL, mFileSize, true);
		showDownloadComplete();
		
		//显示安装界面
		showInstallDialog();
	}

	// ---------下载消息处理---------
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message must carry a TransferProgress in obj, since its sizes are read before
			// the code is checked.
			int code = msg.what;
			TransferProgress progress = (TransferProgress) msg.obj;
			long mFileSize = progress.getTotalBytes();
			long mBytesDL = progress.getDownloadedBytes();
			
			// While the notice is up only WIFI_CONNECTED gets through, and onNetworkConnected
			// resumes a download only when the progress dialog is shown.
			if (!downloadDialogShown && code != DownloadInfo.WIFI_CONNECTED){
				//未显示下载界面，不响应下载的消息
				//除了通知连接上wifi广播的消息
				DebugLog.debug("收到下载回调 code="+code+"，但是不在下载进度界面");
			}else{
				switch (code) {
	
				// progressStarted is reset only in startDownload, so each new task completes once.
				case DownloadInfo.FINISH:
					if (progressStarted) {
						// 进度已经更新过了，该通知可能是未删除（或缓存）的上一个进度，所以应该忽略
					} else {
						// 防止重复创建进度
						progressStarted = true;
						onDownloadComplete(mBytesDL, mFileSize);
					}
					break;
				case DownloadInfo.RUNNING:
					// Updates are skipped until both sizes are positive, so a message sent before
					// the total is known leaves the bar unchanged.
					if (mFileSize > 0 && mBytesDL > 0) {
						updateProgress(mBytesDL, mFileSize, false);
					}
					break;
				case DownloadInfo.STOP:
					DebugLog.log("收到下载暂停");
					break;
				case DownloadInfo.WIFI_CONNECTED:
					DebugLog.log("收到wifi重连通知");
					onNetworkConnected(code);
					break;
				case DownloadInfo.NOT_WIFI_CONNECTED:
					DebugLog.log("收到非wifi重连通知");
					onNetworkConnected(code);
					break;
				case DownloadInfo.SOCKET_TIMEOUT_EXCEPTION:
					DebugLog.log("SOCKET_TIMEOUT_EXCEPTION 连接超时，需要主动重连");
					// 走收到网络重连的 相关检查逻辑，比如直接下载、显示下载窗口等都要判断一下……
					onNetworkConnected(code);

					break;
				// errorHandled is cleared only in startDownload, so each task reports at most one
				// error.
				case DownloadInfo.NOT_APK_CONTENT_TYPE:
					if (errorHandled) {
						// 避免重复显示错误提示的toast
					} else {
						errorHandled = true;
						handleDownloadError(code);
					}
					break;
				case DownloadInfo.ERROR:
					if (errorHandled) {
						// 避免重复显示错误提示的toast
					} else {
						errorHandled = true;
						handleDownloadError(code);
					}
					break;
				default:
					DebugLog.log("收到下载过程 遇到其他情况code=" + code);
					break;
				}
			}
		}
	};

}
