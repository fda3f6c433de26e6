/*
 * Full-screen dialog that asks the user to update, showing a title and an HTML message given at
 * construction, with update and exit buttons. onCreate sets up the window before building the view
 * tree in code. Button clicks go to the inherited dialogClickListener, and the update button also
 * passes the stored URL. Back presses and outside touches are ignored, so the dialog stays up
 * until listener or caller code closes it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.update.DisplayUtils;

/**
 * 引导用户更新游戏的对话框
 */
public class UpdateDialog extends ClickableDialog
        implements View.OnClickListener {

    private Button updateButton;
    private Button exitButton;

    /**
     * title, url and info come straight from the constructor. buildContentView replaces info with
     * a built-in prompt when it is empty, and url is only handed to onConfirm.
     */
    private String title = "";

    private String url = "";

    private String info = "";

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public UpdateDialog(Context context, String title, String url, String info) {
        super(context, android.R.style.Theme);
        setOwnerActivity((Activity) context);
        this.title = title;
        this.url = url;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This order is required: window features must be requested before setContentView adds
        // content.
        configureWindow();
        buildContentView();
    }

    private void buildContentView() {

        // 5 dp converted to pixels. All spacing below is a multiple of it; for example, 3 * margin
        // gives 15 dp side margins.
        int margin = DisplayUtils.dpToPx(getContext(), 5);

        // 背景颜色
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backgroudLayout.setOrientation(LinearLayout.VERTICAL);
        backgroudLayout.setLayoutParams(backgroudParams);
        backgroudLayout.setGravity(Gravity.CENTER);
        setContentView(backgroudLayout);

        LinearLayout linearLayout = new LinearLayout(getContext());
        // The content box is fixed at 370 x 220 dp and centered by the parent's CENTER gravity, so
        // the title, the scrolling message and the button row share that height.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams
                (DisplayUtils.dpToPx(getContext(), 370), DisplayUtils.dpToPx(getContext(), 220));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setGravity(Gravity.CENTER);
        backgroudLayout.addView(linearLayout);

        // title
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setPadding(3 * margin, 2 * margin, 3 * margin, 2 * margin);
        titleLayout.setLayoutParams(tlParams);
        linearLayout.addView(titleLayout);

        TextView titleView = new TextView(getContext());
        titleView.setTextSize(20);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xfff78000);
        titleView.setText(title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setPadding(6 * margin, 0, 6 * margin, 0);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);


        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Height 0 with weight 1 gives the scroll view whatever height the title and button rows
        // leave. A long message then scrolls instead of pushing the buttons out of the box.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        scrollParams.setMargins(3 * margin, 2 * margin, 3 * margin, 0);
        scrollView.setLayoutParams(scrollParams);
        linearLayout.addView(scrollView);


        TextView infoView = new TextView(getContext());
        // Makes links in the HTML message clickable. Any exception is only printed, and the dialog
        // is still built.
        try {
            infoView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String local_info = " 您当前游戏的版本太低，可能会导致无法开始游戏。为保证游戏正常运行，是否立即进行更新？<br/><br/>" +
                "温馨提示：<br/>游戏更新时需要消耗流量，建议您在WiFi环境下进行更新。";
        // TextUtils.isEmpty is true for both null and the empty string, so either falls back to
        // the built-in prompt. The field itself is overwritten.
        if (TextUtils.isEmpty(info)) {
            info = local_info;
        }

        // Logs the full message text at verbose level under the sdk_debug tag.
        Log.v("sdk_debug", "info\n" + info);
        // Html.fromHtml turns tags such as <br/> into line breaks and spans, so info is always
        // read as HTML, never as plain text.
        infoView.setText(Html.fromHtml(info));
        infoView.setTextSize(14);
        infoView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoView.setLayoutParams(infoParams);
        scrollView.addView(infoView);

        //底部按钮
        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(3 * margin, 2 * margin, 3 * margin, 3 * margin);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setLayoutParams(bottomParams);
        linearLayout.addView(bottomLayout);
        //更新
        updateButton = new OrangeButton(getContext());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        updateButton.setLayoutParams(submitParams);
        updateButton.setText("立即更新");
        // Id 1 is the anchor for exitButton's LEFT_OF rule, so the two must be changed together.
        updateButton.setId(1);
        updateButton.setPadding(5 * margin, margin, 5 * margin, margin);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setTextSize(18);
        bottomLayout.addView(updateButton);
        updateButton.setOnClickListener(this);

        //退出游戏
        exitButton = new GrayButton(getContext());
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the exit button to the left of the update button with a 4 * margin (20 dp) gap.
        // Unlike in DownloadProgressDialog, both buttons are visible from the start.
        exitParams.addRule(RelativeLayout.LEFT_OF, 1);
        exitParams.setMargins(0, 0, 4 * margin, 0);
        exitButton.setLayoutParams(exitParams);
        exitButton.setText("退出游戏");
        exitButton.setPadding(5 * margin, margin, 5 * margin, margin);
        exitButton.setTextColor(Color.WHITE);
        exitButton.setTextSize(18);
        bottomLayout.addView(exitButton);
        exitButton.setOnClickListener(this);

    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assignment replaces any flags already on the window with FLAG_FULLSCREEN alone.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);

        // Outside touches are ignored; combined with the empty onBackPressed, neither the back key
        // nor a tap outside closes the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * Dispatches by identity against the two button fields. The update button passes url exactly
     * as the constructor received it. When no listener is set, clicks are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == updateButton) {
            if (dialogClickListener != null) {
                dialogClickListener.onConfirm(this, url);
            }
        } else if (view == exitButton) {
            if (dialogClickListener != null) {
                dialogClickListener.onExitGame(this);
            }
        }
    }
}
