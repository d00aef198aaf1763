package com.belribex.entity;

import android.graphics.Rect;

import java.util.List;

public class HdCanvas {
    private Rect margins;
    private int maxDimension;
    private int width;
    private int height;
    private String outputPath;
    private List<SubHdCanvas> subHdList;

    public Rect getMargins() {
        return margins;
    }

    public void setMargins(Rect margins) {
        this.margins = margins;
    }

    public int getMaxDimension() {
        return maxDimension;
    }

    public void setMaxDimension(int maxDimension) {
        this.maxDimension = maxDimension;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public List<SubHdCanvas> getSubHdList() {
        return subHdList;
    }

    public void setSubHdList(List<SubHdCanvas> subHdList) {
        this.subHdList = subHdList;
    }
}
