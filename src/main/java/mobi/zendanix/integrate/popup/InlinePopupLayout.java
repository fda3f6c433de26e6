/*
 * Popup shown and hidden only through its own visibility inside whatever layout holds it; its
 * constructors accept only an Activity.
 */
package mobi.zendanix.integrate.popup;

import android.app.Activity;
import android.util.AttributeSet;

public abstract class InlinePopupLayout extends BasePopupLayout {
    public InlinePopupLayout(Activity context) {
        super(context);
    }

    public InlinePopupLayout(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlinePopupLayout(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the base order: onShow, then VISIBLE, then the flag.
     */
    @Override
    public void show() {
        if (!shown) {
            onShow();
            this.setVisibility(VISIBLE);
            this.shown = true;
        }
    }
}
