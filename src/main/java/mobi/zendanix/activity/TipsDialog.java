/*
 * Builds and shows a modal alert in code, with a bold orange title, an HTML-rendered message and
 * one confirm button. The text comes from a preset picked by an integer code or from strings the
 * caller passes in. onCreate sets up the window first and then builds the view tree. One
 * OnTipsClickListener is told both when the confirm button is tapped and when the back key is
 * pressed.
 */
package mobi.zendanix.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.activity.view.ClickableDialog;
import mobi.zendanix.integrate.activity.view.OrangeButton;
import mobi.zendanix.integrate.update.DisplayUtils;

public class TipsDialog extends ClickableDialog implements View.OnClickListener {

    /**
     * Callback shared by the confirm button and the back key, so a listener cannot tell which one
     * fired; it receives the dialog itself.
     */
    public interface OnTipsClickListener {
        /**
         * 事件触发
         *
         * @param dialog 被点击的对话框
         */
        public void onDialogClick(Dialog dialog);
    }

    private TipsDialog.OnTipsClickListener listener;
    /**
     * Both strings are fixed at construction and read only in buildLayout; the title is shown
     * as-is while the info string is parsed as HTML.
     */
    private String title = "", info = "";
    private Button confirmButton;
    private int type = 0;

    private final String defaultTitle = "启动异常";
    private final String defaultMessage = "启动缓慢或未安装";

    private final String defaultAppName = "应用";
    private final String defaultWeChatName = "微信";
    private final String qqName = "QQ";

    /**
     * Picks preset text by code: 1 gives the WeChat wording, 2 the QQ wording, and any other
     * value, including 0 or negatives, the generic app wording; for example type 2 builds the
     * title "QQ启动异常".
     */
    public TipsDialog(Context context, int type) {
        super(context);
        if (type == 1) {
            title = defaultWeChatName + "启动异常";
            info = defaultWeChatName + "启动缓慢或未安装微信";
        } else if (type == 2) {
            title = qqName + "启动异常";
            info = qqName + "启动缓慢或未安装QQ";
        } else {
            title =  defaultAppName+"启动异常";
            info =  defaultAppName+"启动缓慢或未安装应用";
        }
    }

    /**
     * The strings are used directly; since info passes through Html.fromHtml, a literal '<' or '&'
     * in plain text must be escaped.
     */
    public TipsDialog(Context context, String title, String info) {
        super(context);
        this.title = title;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindow calls requestFeature, which Android only allows before content is set, so it
        // has to run before buildLayout calls setContentView.
        setupWindow();
        buildLayout();
    }

    /**
     * 创建布局
     */
    private void buildLayout() {
        // Base spacing unit of 5dp in pixels; paddings below are multiples of it, e.g. 2 * margin
        // is 10dp and 6 * margin is 30dp.
        int margin = DisplayUtils.dpToPx(getContext(), 5.0F);

        final LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroudLayout.setOrientation(LinearLayout.VERTICAL);

        backgroudLayout.setLayoutParams(backgroudParams);
        backgroudLayout.setGravity(Gravity.CENTER);
        setContentView(backgroudLayout);

        final LinearLayout linearLayout = new LinearLayout(getContext());
        // The inner panel is fixed at 320 by 220 dp whatever the text length, with 10dp padding on
        // every side.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 320.0F),
                DisplayUtils.dpToPx(getContext(), 220.0F));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setPadding(2 * margin, 2 * margin, 2 * margin, 2 * margin);
        linearLayout.setGravity(Gravity.CENTER);
        backgroudLayout.addView(linearLayout);

        // 标题
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(20);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xfff78000);
        titleView.setText(title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setPadding(0, 6 * margin, 0, 8 * margin);

        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        linearLayout.addView(titleView);

        // 文字提示
        TextView infoView = new TextView(getContext());
        infoView.setText(Html.fromHtml(info));
        infoView.setTextSize(18);
        infoView.setTextColor(Color.BLACK);
        infoView.setGravity(Gravity.CENTER);
        infoView.setPadding(0, 0, 0, 6 * margin);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        infoView.setLayoutParams(infoParams);
        linearLayout.addView(infoView);

        confirmButton = new OrangeButton(getContext());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        confirmButton.setLayoutParams(submitParams);
        confirmButton.setText("确定");
        confirmButton.setPadding(6 * margin, margin, 6 * margin, margin);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(18);
        linearLayout.addView(confirmButton);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 设置Dialog
     */
    private void setupWindow() {
        // Wrap-content size plus a transparent background let the white layout define the visible
        // box instead of the default dialog frame.
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow
                .setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Taps outside the dialog do not dismiss it, so the user has to act through the button or
        // the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button notifies, and only when a listener is set; this method calls no
        // dismiss, so closing the dialog after a confirm tap is up to the listener.
        if (v == confirmButton && listener != null) {
            listener.onDialogClick(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, then the listener gets the same callback as for
        // a confirm tap.
        super.onBackPressed();
        if (listener != null) {
            listener.onDialogClick(this);
        }
    }

    public TipsDialog.OnTipsClickListener getListener() {
        return listener;
    }

    public void setDialogClickListener(TipsDialog.OnTipsClickListener onGoldenTipsDialogClicklListener) {
        listener = onGoldenTipsDialogClicklListener;
    }

}
