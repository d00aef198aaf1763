package com.belribex.entity;

public class AdjustmentData {
    private float brightnessIntensity;
    private float contrastIntensity;
    private float saturationIntensity;
    private float sharpenIntensity;
    private float shadowIntensity;
    private float aberrationIntensity;
    private float vignetteIntensity;
    private float beatifyIntensity;
    private float temperatureIntensity;
    private float blurIntensity;

    public float getBrightnessIntensity() {
        return brightnessIntensity;
    }

    public void setBrightnessIntensity(float brightnessIntensity) {
        this.brightnessIntensity = brightnessIntensity;
    }

    public float getContrastIntensity() {
        return contrastIntensity;
    }

    public void setContrastIntensity(float contrastIntensity) {
        this.contrastIntensity = contrastIntensity;
    }

    public float getSaturationIntensity() {
        return saturationIntensity;
    }

    public void setSaturationIntensity(float saturationIntensity) {
        this.saturationIntensity = saturationIntensity;
    }

    public float getSharpenIntensity() {
        return sharpenIntensity;
    }

    public float getShadowIntensity() {
        return shadowIntensity;
    }

    public float getAberrationIntensity() {
        return aberrationIntensity;
    }

    public void setAberrationIntensity(float aberrationIntensity) {
        this.aberrationIntensity = aberrationIntensity;
    }

    public float getVignetteIntensity() {
        return vignetteIntensity;
    }

    public void setVignetteIntensity(float vignetteIntensity) {
        this.vignetteIntensity = vignetteIntensity;
    }

    public float getBeatifyIntensity() {
        return beatifyIntensity;
    }

    public void setBeatifyIntensity(float beatifyIntensity) {
        this.beatifyIntensity = beatifyIntensity;
    }

    public float getTemperatureIntensity() {
        return temperatureIntensity;
    }

    public float getBlurIntensity() {
        return blurIntensity;
    }
}
