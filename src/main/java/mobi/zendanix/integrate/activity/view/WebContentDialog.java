/*
 * Dialog that renders an HTML string in a WebView, below a title bar with a close icon. The
 * constructor only stores its arguments. onCreate sets up a window that wraps its content and then
 * builds the views, so the fixed 330 x 280 dp layout sets the dialog size. The close icon
 * dismisses the dialog, while back presses and outside touches are ignored.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.update.DisplayUtils;

/**
 * 显示网页内容的对话框
 */

public class WebContentDialog extends ClickableDialog implements View.OnClickListener {

    private String title = "";

    private String info = "";

    private ImageView closeButton;

    /**
     * Constructor context, used when building most of the views. No owner Activity is set and no
     * cast is made, so any Context is accepted.
     */
    private Context context;

    public WebContentDialog(Context context, String title, String info) {
        // Default dialog theme rather than the full-screen one, which goes with the WRAP_CONTENT
        // window size set in configureWindow.
        super(context);
        this.context = context;
        this.title = title;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configureWindow must come first, because requestFeature has to precede setContentView.
        configureWindow();
        buildContentView(context);
    }

    private void buildContentView(Context context) {

        int margin = DisplayUtils.dpToPx(getContext(), 5);

        // 背景颜色
        LinearLayout backgroundLayout = new LinearLayout(getContext());
        backgroundLayout.setBackgroundColor(Color.WHITE);
        // The outer box is 330 x 280 dp; mainLayout inside it is 10 dp smaller in each direction
        // and is centered by this layout's CENTER gravity.
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams
                (DisplayUtils.dpToPx(context, 330), DisplayUtils.dpToPx(context, 280));
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.setLayoutParams(backgroudParams);
        backgroundLayout.setGravity(Gravity.CENTER);
        setContentView(backgroundLayout);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams
                (DisplayUtils.dpToPx(context, 320), DisplayUtils.dpToPx(context, 270)));
        mainLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable("login_bg.9.png"));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(Color.WHITE);
        backgroundLayout.addView(mainLayout);

        RelativeLayout tittleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tittleLayout.setLayoutParams(tittleLayoutParams);
        mainLayout.addView(tittleLayout);

        TextView tittleText = new TextView(context);
        RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tittleText.setLayoutParams(tittleTextParams);
        tittleText.setGravity(Gravity.CENTER);
        tittleText.setPadding(5 * margin, 2 * margin, 5 * margin, 2 * margin);
        tittleText.setText(title);
        tittleText.setTextColor(0xffff6600);
        // The size is given in dp from TextSizes.TEXT_XLARGE (20), so, unlike sp, it ignores the
        // user's font scale.
        tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DialogViewUtils.TextSizes.TEXT_XLARGE);
        tittleLayout.addView(tittleText, tittleTextParams);


        closeButton = new ImageView(getContext());
        // The close icon gets a 24 x 24 dp area at the right edge of the title row, vertically
        // centered. Its padding (4 dp top and bottom, 6 dp right) shrinks the drawn icon inside
        // that area.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams
                (DisplayUtils.dpToPx(getContext(), 24), DisplayUtils
                        .dpToPx(getContext(), 24));
        closeButton.setPadding(0, DisplayUtils.dpToPx(context, 4), DisplayUtils.dpToPx(context, 6),
                DisplayUtils.dpToPx(context, 4));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setLayoutParams(closeParams);
        closeButton.setImageDrawable(ResourceLoader.loadDrawable("icon_close_black.png"));
        closeButton.setOnClickListener(this);
        tittleLayout.addView(closeButton, closeParams);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Zero height with weight 1 gives the scroll area all the height left under the title row
        // inside the 270 dp box.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setPadding(2 * margin, 2 * margin, 2 * margin, 2 * margin);
        mainLayout.addView(scrollView);

        WebView webview = new WebView(getContext());
        LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(webviewParams);
        // With no wide viewport and a single-column layout, the page keeps to the WebView's width,
        // so text wraps instead of needing sideways scrolling.
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A null base URL makes about:blank the page's base, so relative links and resources in
        // info don't resolve. JavaScript stays at the WebSettings default, which is off.
        webview.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
        scrollView.addView(webview);
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        // The window wraps its content instead of filling the screen, so the 330 x 280 dp layout
        // decides the dialog size.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        // With outside touches ignored and onBackPressed empty, the close icon is the only way out
        // that this class itself provides.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Empty override, so the back key leaves the dialog open.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Only the close icon is handled; a click on it calls dismiss(), which closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        }
    }
}
