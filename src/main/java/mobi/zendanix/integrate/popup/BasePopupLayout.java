/*
 * Base for views that switch between VISIBLE and GONE, with a shown flag so repeated show or close
 * calls do nothing. Subclasses build content in init, which every constructor calls, and hook
 * onShow and onClose, which run before the visibility changes.
 */
package mobi.zendanix.integrate.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BasePopupLayout extends RelativeLayout {

    protected boolean shown = false;
    protected String name = "";

    public BasePopupLayout(Context context) {
        super(context);
        init(context);
    }

    public BasePopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasePopupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BasePopupLayout(Context context, String name) {
        super(context);
        this.name = name;
        init(context);
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        if (!shown) {
            onShow();
            this.setVisibility(VISIBLE);
            this.shown = true;
        }
    }

    public void close() {
        if (shown) {
            onClose();
            setVisibility(GONE);
            this.shown = false;
        }
    }

    protected void onShow() {
    }

    protected void onClose() {
    }

    /**
     * Called from this class's constructor, before a subclass's own field initializers run, so a
     * field assigned here must not also have an initializer.
     */
    protected abstract void init(Context context);
}
