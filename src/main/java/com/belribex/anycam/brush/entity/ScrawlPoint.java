/*
 * A PointF that also carries integer x and y offsets, a rotation angle and a Bitmap, with no logic
 * tying them together.
 */
package com.belribex.anycam.brush.entity;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 绘制涂鸦点
 */
public class ScrawlPoint extends PointF {
    public int offsetY;
    public int offsetX;
    private float rotate;
    private Bitmap bitmap;

    public ScrawlPoint() {

    }

    /**
     * Sets x and y through PointF and stores both offsets as given; rotate stays 0 and bitmap null
     * until their setters run.
     */
    public ScrawlPoint(float x, float y,int offsetX,int offsetY) {
        super(x, y);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
