/*
 * Shared sizing constants and a small factory of rectangular GradientDrawables for the dialog
 * views. Each factory call builds a new drawable, so buttons never share one instance. Corner
 * radius and stroke width both go through DisplayUtils.dpToPx before they are applied, so callers
 * pass them in the units that helper converts from.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import mobi.zendanix.integrate.update.DisplayUtils;

/**
 *
 *对话框工具
 *
 */
public class DialogViewUtils {
  /**
   * Plain integer text sizes. WebContentDialog applies TEXT_XLARGE with
   * TypedValue.COMPLEX_UNIT_DIP, so there the value 20 means 20 dp.
   */
  public static final class TextSizes {
    public static final int TEXT_XXLARGE = 22;
    public static final int TEXT_XLARGE = 20;
    public static final int TEXT_MEDIUM_LARGE = 18;
    public static final int TEXT_LARGE = 16;
    public static final int TEXT_MEDIUM = 14;
    public static final int TEXT_SMALL = 12;
  }

  public static class DrawableFactory {

    /**
     * Rectangle with fill, rounded corners and a border. Radius and strokeWidth are converted
     * separately, so a radius of 0 gives square corners while the border is still applied.
     */
    public static GradientDrawable createStrokedShape(Context mContext, int backgroundColor,
                                                            int radius, int strokeColor, int strokeWidth) {
      GradientDrawable gd = new GradientDrawable();
      gd.setColor(backgroundColor);
      gd.setShape(GradientDrawable.RECTANGLE);
      gd.setCornerRadius(DisplayUtils.dpToPx(mContext, radius));
      gd.setStroke(DisplayUtils.dpToPx(mContext, strokeWidth), strokeColor);
      return gd;
    }

    /**
     * Opaque fill, square corners (radius 0) and a 1-unit border in a second color, all built
     * through createStrokedShape.
     */
    public static GradientDrawable createCardBackground(Context mContext) {
      return createStrokedShape(mContext, 0xffffffff, 0, 0xffebebeb, 1);
    }

    /**
     * Same as createStrokedShape without the border; the three button classes build their
     * backgrounds from this with a radius of 2.
     */
    public static GradientDrawable createRoundedShape(Context mContext,
                                                            int backgroundColor, int radius) {
      GradientDrawable gd = new GradientDrawable();
      gd.setColor(backgroundColor);
      gd.setShape(GradientDrawable.RECTANGLE);
      gd.setCornerRadius(DisplayUtils.dpToPx(mContext, radius));
      return gd;
    }
  }
}
