/*
 * Converts dip to whole pixels by the screen density, rounding to nearest: 3 dip at density 1.5
 * gives 4.5 + 0.5, so 5.
 */
package com.valvilio.android.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dip转换为像素
	 */
	public static int formatDipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
