/*
 * Returns the download directory that StorageUtils reports for the application instance, asking
 * again on every call.
 */
package com.belribex.anycam.entity;

import com.belribex.anycam.StorageUtils;
import com.belribex.anycam.BelribexApplication;

public class CommConfig {



    public static String getDir(){
          String photoPath = StorageUtils.getDownloadDir(BelribexApplication.instance);
        return photoPath;
    }

}
