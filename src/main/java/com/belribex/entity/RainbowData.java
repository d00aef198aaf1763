package com.belribex.entity;

import android.graphics.PointF;
import android.graphics.RectF;

public class RainbowData {
    private RectF area;
    private float intensity;
    private PointF canvasDimension;
    private String blendMode;
    private String sticker;

    public RectF getArea() {
        return area;
    }

    public float getIntensity() {
        return intensity;
    }

    public PointF getCanvasDimension() {
        return canvasDimension;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public String getSticker() {
        return sticker;
    }
}
