package com.belribex.entity;

import java.util.List;

public class HdTextInfo {
    private List<PointsBean> points;
    private float font_size;
    private float shadow_opacity;
    private float shadow_radius;
    private float shadow_dx;
    private float shadow_dy;
    private float stroke_size;
    private float min_font_size;
    private float line_space;
    private float label_space;
    private List<String> color;
    private List<String> background_color;
    private int color_style;
    private int shadow_enabled;
    private int text_type;
    private String font_name;
    private String shadow_color;
    private String stroke_color;
    private String text;
    private String alignment;

    public List<PointsBean> getPoints() {
        return points;
    }

    public float getFont_size() {
        return font_size;
    }

    public float getShadow_opacity() {
        return shadow_opacity;
    }

    public float getShadow_radius() {
        return shadow_radius;
    }

    public float getShadow_dx() {
        return shadow_dx;
    }

    public float getShadow_dy() {
        return shadow_dy;
    }

    public float getStroke_size() {
        return stroke_size;
    }

    public float getMin_font_size() {
        return min_font_size;
    }

    public float getLine_space() {
        return line_space;
    }

    public float getLabel_space() {
        return label_space;
    }

    public List<String> getColor() {
        return color;
    }

    public List<String> getBackground_color() {
        return background_color;
    }

    public int getColor_style() {
        return color_style;
    }

    public int getShadow_enabled() {
        return shadow_enabled;
    }

    public int getText_type() {
        return text_type;
    }

    public String getFont_name() {
        return font_name;
    }

    public String getShadow_color() {
        return shadow_color;
    }

    public String getStroke_color() {
        return stroke_color;
    }

    public String getText() {
        return text;
    }

    public String getAlignment() {
        return alignment;
    }

    public static class PointsBean {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
