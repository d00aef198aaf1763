package com.belribex.anycam;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            return value.data;
        }
        return 0xff000000;
    }
}
