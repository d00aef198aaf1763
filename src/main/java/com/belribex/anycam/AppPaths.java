/*
 * Builds storage path strings from app resources and a root directory supplied by StorageUtils.
 * The static fields are computed once, when the class first loads, so BelribexApplication.instance
 * must already be set by then.
 */
package com.belribex.anycam;

import com.belribex.poly.R;

public final class AppPaths {

    public final static String tempFolderName = BelribexApplication.instance.getString(R.string.de);
    public final static String cacheFolderName = BelribexApplication.instance.getString(R.string.df);
    public final static String rootDir = StorageUtils.getRootDir(BelribexApplication.instance);
    public final static String rootPath = buildRootPath();

    public final static boolean isTablet = BelribexApplication.instance.getResources().getBoolean(R.bool.g);

    private static String buildRootPath() {
        return rootDir + "/" + BelribexApplication.instance.getString(R.string.dd);
    }

    public static String getImageDir() {
        return rootDir + "/" + BelribexApplication.instance.getString(R.string.db);
    }

    /**
     * Calls buildRootPath on each use instead of reading rootPath, which gives the same string.
     */
    public static String getHdTempDir() {
        return buildRootPath() + "/hdTemp";
    }

}
