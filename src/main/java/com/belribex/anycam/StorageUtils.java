package com.belribex.anycam;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static String getRootDir(Context context) {
        return getStorageDir(context).getAbsolutePath();
    }

    public static String getRootPath(Context context) {
        return getRootDir(context);
    }

    public static String getDownloadDir(Context context) {
        File dir = new File(getStorageDir(context), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
