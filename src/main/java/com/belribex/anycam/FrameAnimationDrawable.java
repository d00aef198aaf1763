package com.belribex.anycam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class FrameAnimationDrawable extends Drawable implements Animatable, Runnable {
    private final ImageSource source;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int index;
    private Frame frame;
    private boolean running;
    private boolean stopped;

    public FrameAnimationDrawable(ImageSource source) {
        this.source = source;
        this.index = source.getStartIndex();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == null) {
            frame = source.getFrame(index);
        }
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
        if (!running && !stopped) {
            start();
        }
    }

    @Override
    public void run() {
        index = (index + 1) % source.getFrameCount();
        frame = source.getFrame(index);
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + frame.getDuration());
    }

    @Override
    public void start() {
        stopped = false;
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + (frame != null ? frame.getDuration() : 0));
        }
    }

    @Override
    public void stop() {
        stopped = true;
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            boolean userStopped = stopped;
            stop();
            stopped = userStopped;
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public int getIntrinsicWidth() {
        return source.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return source.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
