package com.belribex.anycam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public final class ShapeBuilder {

    public static ShapeDrawableBuilder newShapeBuilder() {
        return new ShapeDrawableBuilder();
    }

    public static ShapeDrawableBuilder shape() {
        return new ShapeDrawableBuilder();
    }

    public static Builder create() {
        return new Builder();
    }

    public static DrawableBuilder.ImageBuilder levelList() {
        return DrawableBuilder.forImage();
    }

    public static SelectorBuilder selector() {
        return new SelectorBuilder();
    }

    public static SelectorBuilder createImageBuilder() {
        return new SelectorBuilder();
    }

    public static class ShapeDrawableBuilder {
        public int shapeType;
        public int strokeWidth;
        public int strokeColor;
        private final DrawableBuilder.Builder fill = DrawableBuilder.create();

        public ShapeDrawableBuilder solid(int color) {
            fill.solidColor(color);
            return this;
        }

        public ShapeDrawableBuilder solid(String color) {
            return solid(Color.parseColor(color));
        }

        public ShapeDrawableBuilder solidColor(int color) {
            return solid(color);
        }

        public ShapeDrawableBuilder corner(Context context, float dp) {
            fill.cornerRadius(context, dp);
            return this;
        }

        public ShapeDrawableBuilder cornerRadius(Context context, float dp) {
            return corner(context, dp);
        }

        public ShapeDrawableBuilder stroke(Context context, float dp, int color) {
            strokeWidth = DensityUtils.dpToPxRound(context, dp);
            strokeColor = color;
            return this;
        }

        public ShapeDrawableBuilder stroke(Context context, float dp, String color) {
            return stroke(context, dp, Color.parseColor(color));
        }

        public void into(View view) {
            GradientDrawable drawable = (GradientDrawable) fill.build();
            drawable.setShape(shapeType);
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            view.setBackground(drawable);
        }
    }

    public static final class Builder extends ShapeDrawableBuilder {

        public Builder setShape(int shape) {
            shapeType = shape;
            return this;
        }

        public Builder setCornerRadius(Context context, float dp) {
            corner(context, dp);
            return this;
        }
    }

    public static final class SelectorBuilder {
        private Drawable normal;
        private Drawable pressed;
        private Drawable selected;

        public SelectorBuilder normal(Context context, int resId) {
            normal = context.getResources().getDrawable(resId);
            return this;
        }

        public SelectorBuilder pressed(Context context, int resId) {
            pressed = context.getResources().getDrawable(resId);
            return this;
        }

        public SelectorBuilder selected(Context context, int resId) {
            selected = context.getResources().getDrawable(resId);
            return this;
        }

        public SelectorBuilder setNormalImage(Context context, int resId) {
            return normal(context, resId);
        }

        public SelectorBuilder setPressedImage(Context context, int resId) {
            return pressed(context, resId);
        }

        public Drawable build() {
            StateListDrawable drawable = new StateListDrawable();
            if (pressed != null) {
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            }
            if (selected != null) {
                drawable.addState(new int[]{android.R.attr.state_selected}, selected);
            }
            drawable.addState(new int[0], normal);
            return drawable;
        }

        public void into(View view) {
            Drawable drawable = build();
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }
}
