/*
 * Full-screen dialog that shows download progress and sends its button clicks to the inherited
 * installClickListener. onCreate sets up the window first and then builds the whole view tree in
 * code, keeping the progress bar, both texts, the title and three buttons in fields. Callers reach
 * those views through the getters to move the bar, fill in the texts and reveal the install and
 * exit buttons, which start hidden; only the cancel button shows at first. Back presses and
 * outside touches are both ignored, so the dialog stays open until listener or caller code closes
 * it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.update.DisplayUtils;

/**
 * 提示用户下载进度的对话框
 */
public class DownloadProgressDialog extends ClickableDialog
        implements View.OnClickListener {

    /**
     * This and the other view fields stay null until onCreate runs on the first show, so callers
     * must use the getters only after the dialog has been shown.
     */
    private ProgressBar progressBar;//进度

    private TextView statusText;//更新

    private TextView progressText;//百分比

    private Button installButton;//立刻安装按钮

    private Button exitButton;

    private TextView titleView;

    private Button cancelButton;

    /**
     * Kept only for callers to read back through getUrl; the layout never displays it.
     */
    private String url = "";

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The full-screen
     * platform theme, together with configureWindow, makes the dialog cover the screen.
     */
    public DownloadProgressDialog(Context context, String url) {
        super(context, android.R.style.Theme);
        setOwnerActivity((Activity) context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configureWindow must come first: it calls requestFeature, which throws once
        // setContentView has added content.
        configureWindow();
        buildContentView();
    }

    private void buildContentView() {

        // Base spacing unit of 5 dp in pixels. Every padding and margin below is a multiple of it;
        // for example, 3 * margin gives 15 dp sides and 6 * margin gives 30 dp of title padding.
        int margin = DisplayUtils.dpToPx(getContext(), 5);

        // 背景颜色
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backgroudLayout.setOrientation(LinearLayout.VERTICAL);
        backgroudLayout.setLayoutParams(backgroudParams);
        backgroudLayout.setGravity(Gravity.CENTER);
        // This white layout fills the whole window and centers its single child through its CENTER
        // gravity.
        setContentView(backgroudLayout);

        LinearLayout linearLayout = new LinearLayout(getContext());
        // The content box has a fixed size of 370 x 220 dp, so the title, info line, bar, status
        // row and both button rows below must fit into 220 dp.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams
                (DisplayUtils.dpToPx(getContext(), 370), DisplayUtils.dpToPx(getContext(), 220));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(lParams);
        backgroudLayout.addView(linearLayout);

        // title
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setPadding(3 * margin, 2 * margin, 3 * margin, 2 * margin);
        titleLayout.setLayoutParams(tlParams);
        linearLayout.addView(titleLayout);
        titleView = new TextView(getContext());
        titleView.setTextSize(20);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xfff78000);
        // Fixed title text; callers can change it through getTitleView().setText.
        titleView.setText("更新中...");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setPadding(6 * margin, 0, 6 * margin, 0);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);

        TextView infoView = new TextView(getContext());
        infoView.setTextColor(Color.BLACK);
        infoView.setText("更新进度：");
        infoView.setTextSize(14);
        LinearLayout.LayoutParams infoParas = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParas.setMargins(3 * margin, 2 * margin, 3 * margin, 0);
        infoView.setLayoutParams(infoParas);
        linearLayout.addView(infoView);


        // Horizontal style gives a determinate bar. ProgressBar's default range is 0 to 100, and
        // the caller drives it through getProgressBar.
        progressBar = new ProgressBar
                (getContext(), null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarParams.setMargins(3 * margin, 2 * margin, 3 * margin, 0);
        progressBar.setLayoutParams(progressBarParams);
        linearLayout.addView(progressBar);

        //更新进度百分比
        RelativeLayout updateLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams updateLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateLayout.setLayoutParams(updateLayoutParams);
        linearLayout.addView(updateLayout);
        // Left-aligned status line that stays empty until the caller fills it. progressText sits
        // at the right edge of the same row, so both share one line.
        statusText = new TextView(getContext());
        statusText.setTextColor(Color.BLACK);
        statusText.setText("");
        statusText.setTextSize(14);
        RelativeLayout.LayoutParams updateParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateParams.setMargins(0, 2 * margin, 0, 0);
        statusText.setPadding(3 * margin, 0, 0, 0);
        updateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        statusText.setLayoutParams(updateParams);
        statusText.setGravity(Gravity.LEFT);
        updateLayout.addView(statusText);
        progressText = new TextView(getContext());
        progressText.setTextColor(Color.BLACK);
        // Starts at 0%; the caller must keep it in step with the bar, because nothing here links
        // the two.
        progressText.setText("0%");
        progressText.setTextSize(14);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.setMargins(0, 2 * margin, 0, 0);
        progressText.setPadding(0, 0, 3 * margin, 0);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressText.setLayoutParams(progressParams);
        progressText.setGravity(Gravity.RIGHT);
        updateLayout.addView(progressText);

        //底部按钮
        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(3 * margin, 2 * margin, 3 * margin, 3 * margin);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setLayoutParams(bottomParams);
        linearLayout.addView(bottomLayout);
        //立即安装
        installButton = new OrangeButton(getContext());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        installButton.setLayoutParams(submitParams);
        installButton.setText("立即安装");
        // Id 1 is the anchor for exitButton's LEFT_OF rule below, so changing one requires
        // changing the other. It only has to be unique among the views in bottomLayout.
        installButton.setId(1);
        installButton.setPadding(5 * margin, margin, 5 * margin, margin);
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(18);
        bottomLayout.addView(installButton);
        installButton.setOnClickListener(this);
        // Hidden at first, like exitButton; the caller makes them visible through getInstallButton
        // and getExitButton.
        installButton.setVisibility(View.GONE);

        //退出游戏
        exitButton = new GrayButton(getContext());
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the exit button to the left of the install button, with a gap of 4 * margin (20
        // dp).
        exitParams.addRule(RelativeLayout.LEFT_OF, 1);
        exitParams.setMargins(0, 0, 4 * margin, 0);
        exitButton.setLayoutParams(exitParams);
        exitButton.setText("退出游戏");
        exitButton.setPadding(5 * margin, margin, 5 * margin, margin);
        exitButton.setTextColor(Color.WHITE);
        exitButton.setTextSize(18);
        bottomLayout.addView(exitButton);
        exitButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);

        //取消下载
        LinearLayout cancelLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams cancellayoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLayout.setPadding(3 * margin, 2 * margin, 3 * margin, 2 * margin);
        cancelLayout.setLayoutParams(cancellayoutParams);
        cancelLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(cancelLayout);
        //取消下载按钮
        cancelButton = new GrayButton(getContext());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setText("取消下载");
        cancelButton.setPadding(5 * margin, margin, 5 * margin, margin);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(18);
        cancelLayout.addView(cancelButton);
        // The cancel button is the only one of the three that is visible when the dialog opens.
        cancelButton.setOnClickListener(this);
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment replaces every flag already set on the window with FLAG_FULLSCREEN
        // alone, instead of adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);

        // An outside touch does not close the dialog, and onBackPressed below ignores the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Empty override, so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * Matches the clicked view by identity against the current button fields and calls the
     * matching listener callback with this dialog, so the listener can dismiss it or read getUrl.
     * With no listener set, clicks do nothing. Replacing a button through a setter changes which
     * view is matched here.
     */
    @Override
    public void onClick(View view) {
        if (view == installButton) {
            if (installClickListener != null) {
                installClickListener.onInstall(this);
            }
        } else if (view == exitButton) {
            if (installClickListener != null) {
                installClickListener.onExitGame(this);
            }
        } else if (view == cancelButton){
            if (installClickListener != null) {
               installClickListener.onCancelDownload(this);
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * These setters only reassign fields. The view added in buildContentView stays in the layout,
     * so the new object is never displayed, and later calls through the getters act on the new
     * object.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public void setStatusText(TextView update) {
        this.statusText = update;
    }

    public TextView getProgressText() {
        return progressText;
    }

    public void setProgressText(TextView progress) {
        this.progressText = progress;
    }

    public Button getInstallButton() {
        return installButton;
    }

    public void setInstallButton(Button installButton) {
        this.installButton = installButton;
    }

    public Button getExitButton() {
        return exitButton;
    }

    public void setExitButton(Button exitButton) {
        this.exitButton = exitButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }
}
