/*
 * Popup that adds itself as its own full-screen, centred window through WindowManager on show and
 * removes itself on close. Errors from either step are printed and swallowed, so callers never get
 * an exception from show or close.
 */
package mobi.zendanix.integrate.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;

public abstract class WindowPopupLayout extends BasePopupLayout {
    public WindowPopupLayout(Context context) {
        super(context);
    }

    public WindowPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowPopupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void show() {
        try {
            if (!shown) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                params.gravity = Gravity.CENTER;

                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                // If addView throws, as it can when the context has no window token, the later
                // lines are skipped and shown stays false, so a later show tries again.
                wm.addView(this, params);

                onShow();
                this.setVisibility(VISIBLE);
                this.shown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        try {
            if (shown) {
                onClose();
                this.setVisibility(GONE);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                // The view is hidden before removal; if removeView throws, shown stays true.
                wm.removeView(this);
                this.shown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
