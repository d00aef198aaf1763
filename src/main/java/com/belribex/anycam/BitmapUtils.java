package com.belribex.anycam;

import android.graphics.BitmapFactory;

final class BitmapUtils {

    static BitmapFactory.Options getOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    static int calculateInSampleSize(BitmapFactory.Options options, int maxSize) {
        int inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
