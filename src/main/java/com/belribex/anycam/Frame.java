package com.belribex.anycam;

import android.graphics.Bitmap;

/**
 * One frame of an {@link ImageSource}.
 */
public interface Frame {
    int getDuration();

    Bitmap getBitmap();
}
