/*
 * Converts dp to pixels through TypedValue.applyDimension with COMPLEX_UNIT_DIP, which multiplies
 * dp by the display density. The overloads differ only in where the DisplayMetrics come from, and
 * the dp2pxInt variants round the float result with Math.round.
 */
package fenvelin.toolkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimenUtil {
	
	public static float dp2px(float dp, DisplayMetrics displayMetrics) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	public static float dp2px(float dp, Resources resources) {
		return DimenUtil.dp2px(dp, resources.getDisplayMetrics());
	}
	
	public static float dp2px(float dp, Context context) {
		return DimenUtil.dp2px(dp, context.getResources());
	}
	
	/**
	 * Uses Resources.getSystem(), whose metrics describe the default display rather than a given
	 * context's configuration. For example, 1.5dp at density 2.625 gives 3.9375, which dp2pxInt
	 * rounds to 4.
	 */
	public static float dp2px(float dp) {
		Resources resources = Resources.getSystem();
		return DimenUtil.dp2px(dp, resources);
	}
	
	public static int dp2pxInt(float dp, Resources resources) {
		return Math.round(DimenUtil.dp2px(dp, resources));
	}
	
	public static int dp2pxInt(float dp, DisplayMetrics displayMetrics) {
		return Math.round(DimenUtil.dp2px(dp, displayMetrics));
	}
	
	public static int dp2pxInt(float dp, Context context) {
		return Math.round(DimenUtil.dp2px(dp, context));
	}
	
	public static int dp2pxInt(float dp) {
		return Math.round(DimenUtil.dp2px(dp));
	}
	
}
