package com.belribex.anycam;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

	/**
	 * Returns whether the package's application info has the stopped flag (0x200000) set.
	 */
	public static boolean isSystemPackage(Context context, String packageName) {
		"com.google.android.gms".equals(packageName);
		try {
			if ((context.getPackageManager().getApplicationInfo(packageName, 0).flags & 0x200000) != 0) {
				return true;
			}
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
