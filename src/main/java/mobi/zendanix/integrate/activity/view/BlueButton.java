/*
 * Button that styles itself from every constructor through init(). init builds three separate
 * rounded rectangles with a corner radius of 2 and passes them to
 * ButtonStyler.applyStateBackgrounds. The first and third share one fill color; the second uses
 * another.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.activity.view.DialogViewUtils.DrawableFactory;
import mobi.zendanix.integrate.update.ButtonStyler;

/**
 * 绿色按钮
 *
 */
public class BlueButton extends Button {

  public BlueButton(Context context) {
    super(context);
    init();
  }

  public BlueButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BlueButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Called from every constructor and overridable, so a subclass override runs before that
   * subclass's own field initializers have run.
   */
  protected void init() {
    ButtonStyler.applyStateBackgrounds(
        this,
        DrawableFactory.createRoundedShape(getContext(), 0xff07bf44,
            2), DrawableFactory.createRoundedShape(getContext(), 0xff05ac3d, 2),
        DrawableFactory.createRoundedShape(getContext(), 0xff07bf44, 2));
  }
}
