/*
 * Converts between dp and pixels using the display density.
 */
package mobi.zendanix.integrate.update;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
				.getResources().getDisplayMetrics()));
	}

	/**
	 * 根据手机的分辨率从 dp(像素点)的单位转成为 px(像素)
	 */
	public static int dipToPx(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round: density 1.5 and 3 dip gives 4.5 + 0.5 = 5, where dpToPx truncates the
		// same value to 4.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从px(像素)的单位转成为dp(像素点)
	 */
	public static float pxToDip(Context context, int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// No rounding; the float ratio is returned as is.
		return (pxValue / scale);
	}

}
