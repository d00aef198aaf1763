/*
 * Holds one filter's settings as plain fields with getters and setters: id, index, name, a
 * lutImage string, intensity, a free flag, blendImageId, aberration and vignette. Nothing here
 * links or checks the values, and each one starts at Java's default of 0, false or null until it
 * is set.
 */
package com.belribex.anycam.entity;

/**
 * 滤镜实体
 */
public class FilterBean {

    private int id;
    private int index;
    private String name;
    private String lutImage;
    /**
     * No range is enforced on intensity, aberration or vignette; whatever scale the caller sets is
     * returned unchanged.
     */
    private float intensity;
    private boolean free;
    private int blendImageId;
    private float aberration;
    private float vignette;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLutImage() {
        return lutImage;
    }

    public void setLutImage(String lutImage) {
        this.lutImage = lutImage;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getBlendImageId() {
        return blendImageId;
    }

    public void setBlendImageId(int blendImageId) {
        this.blendImageId = blendImageId;
    }

    public float getAberration() {
        return aberration;
    }

    public void setAberration(float aberration) {
        this.aberration = aberration;
    }

    public float getVignette() {
        return vignette;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }
}
