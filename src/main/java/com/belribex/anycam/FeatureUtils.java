/*
 * Answers whether the device declares one named system feature, caching the answer statically.
 */
package com.belribex.anycam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public final class FeatureUtils {
    public static Boolean sFeatureOverride = null;
    public static Boolean sFeatureFallback = null;
    private static Boolean sHasCnGoogleFeature = null;

    @TargetApi(21)
    public static boolean hasCnGoogleFeature(Context context) {
        // Filled only once, so later calls ignore the context; below API 21, false is cached
        // without asking the package manager.
        if (sHasCnGoogleFeature == null) {
            sHasCnGoogleFeature = Build.VERSION.SDK_INT >= 21 && context.getPackageManager().hasSystemFeature("cn.google");
        }
        return sHasCnGoogleFeature.booleanValue();
    }
}
