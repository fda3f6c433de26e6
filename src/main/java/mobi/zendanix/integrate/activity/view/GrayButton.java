package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.activity.view.DialogViewUtils.DrawableFactory;
import mobi.zendanix.integrate.update.ButtonStyler;

/**
 * 灰色按钮
 *
 */
public class GrayButton extends Button {

  public GrayButton(Context context) {
    super(context);
    init();
  }

  public GrayButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GrayButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * The three rounded 2dp shapes are passed in order; the middle, lighter gray differs from the
   * other two, presumably as a pressed look.
   */
  protected void init() {
    ButtonStyler.applyStateBackgrounds(
        this,
        DrawableFactory.createRoundedShape(getContext(), 0xff999999,
            2), DrawableFactory.createRoundedShape(getContext(), 0xffe2e2e2, 2),
        DrawableFactory.createRoundedShape(getContext(), 0xff999999, 2));
  }
}
