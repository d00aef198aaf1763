package com.belribex.anycam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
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

    public static ColorStateBuilder colorStateBuilder() {
        return new ColorStateBuilder();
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
        private int strokeArgb;
        public ColorStateList strokeColor;
        private ColorStateList fillColor;
        private Drawable fillDrawable;
        private Drawable strokeDrawable;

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
            this.strokeArgb = color;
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

        public Builder setFillColor(ColorStateList colors) {
            this.fillColor = colors;
            return this;
        }

        public Builder setFillRes(Context context, int resId) {
            this.fillDrawable = context.getResources().getDrawable(resId);
            return this;
        }

        public Builder setStrokeRes(Context context, int resId) {
            this.strokeDrawable = context.getResources().getDrawable(resId);
            return this;
        }

        public void setBackgroundView(View view) {
            into(view);
        }

        public Drawable build() {
            if (fillDrawable != null) {
                StateListDrawable selector = new StateListDrawable();
                selector.addState(new int[]{android.R.attr.state_selected}, fillDrawable);
                selector.addState(new int[0], strokeDrawable);
                return selector;
            }
            GradientDrawable drawable;
            if (colors != null) {
                drawable = new GradientDrawable(orientation != null ? orientation
                        : GradientDrawable.Orientation.TOP_BOTTOM, colors);
            } else {
                drawable = new GradientDrawable();
                drawable.setColor(solidColor);
            }
            if (fillColor != null) {
                drawable.setColor(fillColor);
            }
            if (strokeColor != null) {
                drawable.setStroke(2, strokeColor);
            }
            drawable.setCornerRadius(cornerRadius);
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeArgb);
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
        public int mode;

        public ColorStateBuilder fromColorRes(Context context, int resId) {
            defaultColor = context.getResources().getColor(resId);
            return this;
        }

        public ColorStateList build() {
            if (mode == 1) {
                return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                        new int[]{defaultColor, Color.TRANSPARENT});
            }
            return ColorStateList.valueOf(defaultColor);
        }
    }
}
