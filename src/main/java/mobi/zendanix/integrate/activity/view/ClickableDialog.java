/*
 * A dialog base that closes when touched outside and holds two optional callback sets: one for the
 * update notice (confirm with a download URL, or exit) and one for the download screen (exit,
 * install, cancel download). Both listener fields are protected and stay null until their setters
 * run, so any code that calls them must check for null.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;

public class ClickableDialog extends Dialog {

	protected DialogClickListener dialogClickListener;
	protected InstallClickListener installClickListener;
	
	public ClickableDialog(Context context) {
		super(context);
		// Both constructors set this, so tapping outside the dialog dismisses it whichever theme
		// is used.
		setCanceledOnTouchOutside(true);
	}
	
	public ClickableDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}
	
	public void setDialogClickListener(DialogClickListener onDialogClicklListener) {
		this.dialogClickListener = onDialogClicklListener;
	}
	
	public DialogClickListener getDialogClickListener() {
		return dialogClickListener;
	}
	
	public InstallClickListener getInstallClickListener() {
		return installClickListener;
	}
	
	public void setInstallClickListener(InstallClickListener onInstallClicklListener) {
		this.installClickListener = onInstallClicklListener;
	}
	/**
	 * 更新提示框的点击回调
	 */
	public interface DialogClickListener {
		/**
		 * 当点击确定
		 */
		public void onConfirm(Dialog dialog, String downloadUrl);
		
		/**
		 * 当点击退出按钮时
		 */
		public void onExitGame(Dialog dialog);
	}
	
	/**
	 * Callbacks for the download progress dialog; GameUpdateActivity wires onInstall to start
	 * installation and onCancelDownload to stop the task and go back to the notice.
	 */
	public interface InstallClickListener {
		/**
		 * 点击退出游戏
		 */
		public void onExitGame(Dialog dialog);
		
		/**
		 * 点击安装
		 */
		public void onInstall(Dialog dialog);
		
		/**
		 * 点击取消下载
		 */
		public void onCancelDownload(Dialog dialog);
	}
	
}
