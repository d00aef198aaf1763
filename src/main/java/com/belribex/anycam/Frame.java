package com.belribex.anycam;

import android.graphics.Bitmap;

public interface Frame {
    int getDuration();

    Bitmap getBitmap();
}
