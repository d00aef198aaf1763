package com.belribex.anycam;

import android.graphics.Bitmap;

public final class BitmapFrame implements Frame {
    private final int duration;
    private final Bitmap bitmap;

    public BitmapFrame(int index, int width, int height, int duration, Bitmap bitmap) {
        this.duration = duration;
        this.bitmap = bitmap;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
