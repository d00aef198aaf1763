package com.belribex.anycam.entity;

public class BlendBean {
    private int id;
    private int index;
    private String name;
    private boolean free;
    private String blendImage;
    private String blendMode;
    private float intensity;

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isFree() {
        return free;
    }

    public String getBlendImage() {
        return blendImage;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
