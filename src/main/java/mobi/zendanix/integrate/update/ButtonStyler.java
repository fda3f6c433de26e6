/*
 * Builds per-state view backgrounds and sets them on a view.
 */
package mobi.zendanix.integrate.update;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ButtonStyler {

    /**
     * 按状态设置背景：按下、获得焦点、普通
     */
    public static void applyStateBackgrounds(View view, Drawable normal, Drawable pressed, Drawable focused) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so pressed wins over focused when
        // both hold. The empty state set matches anything, so it has to stay last or it would hide
        // the other entries.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        states.addState(new int[]{}, normal);
        applyDrawable(view, states);
    }

    public static void applyDrawable(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
}
