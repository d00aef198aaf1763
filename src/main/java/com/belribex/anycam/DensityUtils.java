package com.belribex.anycam;

import android.content.Context;

public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxRound(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPxRound(context, dp);
    }
}
