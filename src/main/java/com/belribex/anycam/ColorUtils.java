package com.belribex.anycam;

import android.graphics.Color;

/**
 * A set of color-related utility methods, building upon those available in {@code Color}.
 */

public final class ColorUtils {

    /**
     * Blends each ARGB channel from c1 towards c2 by ratio, clamped to [0, 1].
     */
    public static int blendColor(int c1, int c2, float ratio) {
        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }
        int da = Color.alpha(c2) - Color.alpha(c1);
        int dr = Color.red(c2) - Color.red(c1);
        int dg = Color.green(c2) - Color.green(c1);
        int db = Color.blue(c2) - Color.blue(c1);
        int a = Math.round(Color.alpha(c1) + da * ratio);
        int r = Math.round(Color.red(c1) + dr * ratio);
        int g = Math.round(Color.green(c1) + dg * ratio);
        int b = Math.round(Color.blue(c1) + db * ratio);
        return Color.argb(a, r, g, b);
    }
}
