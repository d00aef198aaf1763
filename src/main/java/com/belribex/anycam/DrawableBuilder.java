package com.belribex.anycam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public final class DrawableBuilder {

    public static Builder create() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ImageBuilder forImage() {
        return new ImageBuilder();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static final class Builder {
        public GradientDrawable.Orientation orientation;
        public int[] colors;
        private int solidColor;
        private float cornerRadius;
        private int strokeWidth;
        private int strokeColor;

        public Builder solidColor(int color) {
            this.solidColor = color;
            return this;
        }

        public Builder solidColor(String color) {
            return solidColor(Color.parseColor(color));
        }

        public Builder solidColorHex(String color) {
            return solidColor(Color.parseColor(color));
        }

        public Builder solid(int color) {
            return solidColor(color);
        }

        public Builder setSolidColor(int color) {
            return solidColor(color);
        }

        public Builder setColor(int color) {
            return solidColor(color);
        }

        public Builder setColor(String color) {
            return solidColor(Color.parseColor(color));
        }

        public Builder cornerRadius(Context context, float dp) {
            this.cornerRadius = DensityUtils.dpToPx(context, dp);
            return this;
        }

        public Builder setCornerRadius(Context context, float dp) {
            return cornerRadius(context, dp);
        }

        public Builder stroke(Context context, float dp, int color) {
            this.strokeWidth = DensityUtils.dpToPxRound(context, dp);
            this.strokeColor = color;
            return this;
        }

        public Builder stroke(Context context, float dp, String color) {
            return stroke(context, dp, Color.parseColor(color));
        }

        public Builder setStroke(Context context, float dp, int color) {
            return stroke(context, dp, color);
        }

        public Builder gradient(GradientDrawable.Orientation orientation, int startColor, int endColor) {
            this.orientation = orientation;
            this.colors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setGradient(GradientDrawable.Orientation orientation, int startColor, int endColor) {
            return gradient(orientation, startColor, endColor);
        }

        public Builder setGradient(GradientDrawable.Orientation orientation, String startColor, String endColor) {
            return gradient(orientation, Color.parseColor(startColor), Color.parseColor(endColor));
        }

        public Drawable build() {
            GradientDrawable drawable;
            if (colors != null) {
                drawable = new GradientDrawable(orientation != null ? orientation
                        : GradientDrawable.Orientation.TOP_BOTTOM, colors);
            } else {
                drawable = new GradientDrawable();
                drawable.setColor(solidColor);
            }
            drawable.setCornerRadius(cornerRadius);
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            return drawable;
        }

        public void into(View view) {
            view.setBackground(build());
        }

        public void applyTo(View view) {
            into(view);
        }
    }

    public static final class ImageBuilder {
        private final LevelListDrawable drawable = new LevelListDrawable();
        private int level;

        public ImageBuilder addState(Context context, int resId) {
            drawable.addLevel(level, level, context.getResources().getDrawable(resId));
            level++;
            return this;
        }

        public ImageBuilder addLevel(Context context, int resId) {
            return addState(context, resId);
        }

        public void into(ImageView imageView) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static final class ColorStateBuilder {
        public List<int[]> states = new ArrayList<>();
        public List<Integer> colors = new ArrayList<>();
        public int defaultColor;
    }
}
