/*
 * Centred message bubble with a nine-patch background holding a 25dp icon and a line of text,
 * hidden until shown. show loads the loading image and spins it without end; close hides the view
 * and stops the spin. showMessage sets the text and shows in one call.
 */
package mobi.zendanix.integrate.popup.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.update.ButtonStyler;
import mobi.zendanix.integrate.update.DisplayUtils;

public class MessageView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;


    public MessageView(Context context) {
        super(context);

        init(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        // Starts hidden, so owners must call show; close checks this state to skip work when
        // already hidden.
        setVisibility(GONE);
        setClickable(true);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setGravity(Gravity.CENTER);
        // A minimum of 300 by 90 dp keeps the bubble from shrinking around short text, while
        // wrap-content lets longer text widen it.
        contentView.setMinimumWidth(DisplayUtils.dpToPx(context, 300.0F));
        contentView.setMinimumHeight(DisplayUtils.dpToPx(context, 90.0F));
        // The nine-patch stretches to whatever size the content needs without distorting its
        // edges.
        ButtonStyler.applyDrawable(contentView, ResourceLoader.loadNinePatchDrawable("pup_bg.9.png"));
        addView(contentView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 25.0F), DisplayUtils.dpToPx(context, 25.0F));
        params.rightMargin = DisplayUtils.dpToPx(context, 8.0F);
        iconView = new ImageView(context);
        iconView.setLayoutParams(params);
        contentView.addView(iconView);

        textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.BLACK);
        // Size in dip units rather than the default sp, so the user's font scale setting does not
        // change it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        contentView.addView(textView);
    }

    public final MessageView setMessage(String message) {
        textView.setText(message);

        return this;
    }

    public final void show() {
        // The icon image is reloaded and a new animation built on every show, so calling show
        // twice restarts the rotation.
        ButtonStyler.applyDrawable(iconView, ResourceLoader.loadDrawable("loading.png"));

        //create a rotation animation (one full turn around the center)
        RotateAnimation ra = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        //无限重复动画
        ra.setRepeatCount(Animation.INFINITE);

        // 动画持续时间，以毫秒为单位
        ra.setDuration(1000);
        // Linear speed gives a steady 360 degrees per 1000 ms, or 0.36 degrees each millisecond,
        // with no easing between repeats.
        ra.setInterpolator(new LinearInterpolator());
        //将动画添加到image view
        iconView.setAnimation(ra);

        // The animation is attached before the view turns visible, so it plays once the icon is
        // drawn.
        setVisibility(VISIBLE);
    }

    public void showMessage(String message) {
        setMessage(message);
        show();
    }

    public void close() {
        // Skipping when already GONE makes repeated close calls harmless.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            iconView.clearAnimation();
        }
    }

}
