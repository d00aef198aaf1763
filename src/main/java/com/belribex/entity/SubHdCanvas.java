package com.belribex.entity;

import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.List;

public class SubHdCanvas {
    public enum GradientMode {
        LINEAR_GRADIENT, RADIAL_GRADIENT
    }

    public enum Orientation {
        LEFT_RIGHT, RIGHT_LEFT, TOP_BOTTOM, BOTTOM_TOP, TL_BR, TR_BL, BL_TR, BR_TL
    }

    public enum SvgTileMode {
        REPEAT, FITXY
    }

    private Rect canvasLTRB;
    private Rect canvasPaddings;
    private RectF imageLTRB;
    private float imageAngle;
    private float imageAlpha;
    private int postProcess;
    private String imagePath;
    private byte[] imageByte;
    private int[] imageBgColor;
    private GradientMode gradientMode;
    private Orientation orientation;
    private boolean fullHdCanvas;
    private String svgString;
    private SvgTileMode svgTileMode;
    private Shader.TileMode imageTileMode;
    private PointF rotationPoint;
    private boolean mirror;
    private float[] shadowLayer;
    private float borderWidth;
    private int borderColor;
    private float[] roundCorners;
    private RectF svgLTRB;
    private float svgCanvasWidth;
    private float svgCanvasHeight;
    private PorterDuff.Mode porterDuffMode;
    private List<HdTextInfo> hdTextInfos;

    public Rect getCanvasLTRB() {
        return canvasLTRB;
    }

    public void setCanvasLTRB(Rect canvasLTRB) {
        this.canvasLTRB = canvasLTRB;
    }

    public Rect getCanvasPaddings() {
        return canvasPaddings;
    }

    public void setCanvasPaddings(Rect canvasPaddings) {
        this.canvasPaddings = canvasPaddings;
    }

    public RectF getImageLTRB() {
        return imageLTRB;
    }

    public void setImageLTRB(RectF imageLTRB) {
        this.imageLTRB = imageLTRB;
    }

    public float getImageAngle() {
        return imageAngle;
    }

    public void setImageAngle(float imageAngle) {
        this.imageAngle = imageAngle;
    }

    public float getImageAlpha() {
        return imageAlpha;
    }

    public void setImageAlpha(float imageAlpha) {
        this.imageAlpha = imageAlpha;
    }

    public int getPostProcess() {
        return postProcess;
    }

    public void setPostProcess(int postProcess) {
        this.postProcess = postProcess;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public int[] getImageBgColor() {
        return imageBgColor;
    }

    public void setImageBgColor(int[] imageBgColor) {
        this.imageBgColor = imageBgColor;
    }

    public GradientMode getGradientMode() {
        return gradientMode;
    }

    public void setGradientMode(GradientMode gradientMode) {
        this.gradientMode = gradientMode;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public boolean isFullHdCanvas() {
        return fullHdCanvas;
    }

    public void setFullHdCanvas(boolean fullHdCanvas) {
        this.fullHdCanvas = fullHdCanvas;
    }

    public String getSvgString() {
        return svgString;
    }

    public SvgTileMode getSvgTileMode() {
        return svgTileMode;
    }

    public Shader.TileMode getImageTileMode() {
        return imageTileMode;
    }

    public PointF getRotationPoint() {
        return rotationPoint;
    }

    public boolean isMirror() {
        return mirror;
    }

    public float[] getShadowLayer() {
        return shadowLayer;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float[] getRoundCorners() {
        return roundCorners;
    }

    public RectF getSvgLTRB() {
        return svgLTRB;
    }

    public float getSvgCanvasWidth() {
        return svgCanvasWidth;
    }

    public float getSvgCanvasHeight() {
        return svgCanvasHeight;
    }

    public PorterDuff.Mode getPorterDuffMode() {
        return porterDuffMode;
    }

    public List<HdTextInfo> getHdTextInfos() {
        return hdTextInfos;
    }
}
