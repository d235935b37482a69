/*
 * Converts scale-independent pixels to screen pixels using the display metrics, which include the
 * font scale.
 */
package com.galvivik.lib.views;

import android.content.Context;
import android.util.TypedValue;

public class ConvertUtil {

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
