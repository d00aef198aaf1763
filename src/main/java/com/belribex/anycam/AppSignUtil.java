package com.belribex.anycam;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class AppSignUtil {

    public static String getAppSignature(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            return SignUtil.md5(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }
}
