package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.integrate.activity.view.DialogViewUtils.DrawableFactory;
import mobi.zendanix.integrate.update.ButtonStyler;

public class OrangeButton extends Button {

  public OrangeButton(Context context) {
    super(context);
    init();
  }

  public OrangeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public OrangeButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * The middle shape, 0xffe77801, is a slightly darker orange than the other two; all share a 2dp
   * corner radius.
   */
  protected void init() {
    ButtonStyler.applyStateBackgrounds(
        this,
        DrawableFactory.createRoundedShape(getContext(), 0xfff78000,
            2), DrawableFactory.createRoundedShape(getContext(), 0xffe77801, 2),
        DrawableFactory.createRoundedShape(getContext(), 0xfff78000, 2));
  }
}
