/*
 * Converts dp sizes to pixels using the screen density.
 */
package com.melrifen.license.utils;

import android.content.Context;

/**
 * description:尺寸单位换算
 */

public class DensityUtil {

    /** dp转为px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, so the result is 5; a plain cast of 4.5 would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
