/*
 * Full-screen dim overlay in its own window, centring a MessageView that reads 初始化中 beside a
 * spinning icon. Showing or closing the popup starts or stops that spinner through the
 * MessageView.
 */
package mobi.zendanix.integrate.popup.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mobi.zendanix.integrate.popup.WindowPopupLayout;
import mobi.zendanix.integrate.update.DisplayUtils;

public class InitPopup extends WindowPopupLayout implements ProgressView {

    private MessageView messageView;

    public InitPopup(Context context) {
        super(context);
    }

    public InitPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InitPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 50 of 255 gives a light dark tint over whatever lies beneath.
        this.setBackgroundColor(Color.argb(50, 40, 40, 40));
        this.setGravity(Gravity.CENTER);
        // Being clickable, the overlay consumes taps so views under it do not react while it is
        // up.
        this.setClickable(true);

        messageView = new MessageView(context);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView.setMessage("初始化中");

        this.addView(messageView);

        // Restates the not-shown state after building, matching the hidden state the MessageView
        // starts in.
        this.shown = false;
    }

    @Override
    protected void onShow() {
        messageView.show();
    }

    @Override
    protected void onClose() {
        messageView.close();
    }
}
