/*
 * Draws the ImageView's normal content, then trims it with a rounded-rectangle or circle mask that
 * follows the view's bounds. Attributes read in the constructor choose circle mode, which corners
 * are rounded, the radius, and whether to keep the corners instead of the inside. onMeasure
 * records the size that circle mode uses for its radius. onDraw draws into an offscreen layer,
 * rebuilds the radii array and mask path, and erases the unwanted area with a destination-out
 * paint before restoring the layer.
 */
package com.belribex.anycam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belribex.anycam.R;

/**
 * Description：圆角图片
 */

public class RoundImageView extends ImageView {

    /**
     * These stay 1 until the first onMeasure; circle mode reads them to get its radius.
     */
    private int viewWidth = 1;
    private int viewHeight = 1;

    private boolean circle = false;
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;
    /**
     * Holds x and y radius pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] cornerRadii = new float[8];

    /**
     * saveLayer时用的Paint
     */
    private Paint paint;
    /**
     * 裁剪圆角图片时需要用的Paint
     */
    private Paint maskPaint;
    /**
     * 圆角path
     */
    private Path cornerPath;
    /**
     * View的矩形边界
     */
    private RectF rect;
    /**
     * 为true时擦除圆角矩形内部区域，默认false
     */
    private boolean roundClipOnly = false;
    /**
     * 圆角半径
     */
    private float roundCornerRadius;
    private Path roundPath;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

        // The indices follow the attribute order in R.styleable.RoundImageView, so reordering that
        // declaration changes which flag each line reads.
        circle = ta.getBoolean(0, false);
        topLeft = ta.getBoolean(1, true);
        topRight = ta.getBoolean(2, true);
        bottomLeft = ta.getBoolean(3, true);
        bottomRight = ta.getBoolean(4, true);
        // The default of 0 means no mask is drawn unless circle is set.
        roundCornerRadius = ta.getDimensionPixelSize(5, 0);
        roundClipOnly = ta.getBoolean(6, false);
        ta.recycle();

        cornerPath = new Path();
        rect = new RectF();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears layer pixels wherever the path is filled; the white colour only supplies
        // full alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint = new Paint();
        paint.setXfermode(null);
        roundPath = new Path();
    }

    public float getRoundCornerRadius() {
        return roundCornerRadius;
    }

    /**
     * In circle mode the next onDraw overwrites this value.
     */
    public void setRoundCornerRadius(float roundCornerRadius) {
        this.roundCornerRadius = roundCornerRadius;
        invalidate();
    }

    private RectF getRect() {
        rect.set(0, 0, getWidth(), getHeight());
        return rect;
    }

    /**
     * 获取四个角的半径数组
     */
    public float[] getRoundCorners() {
        // Returns the live array, which holds the values from the last masked draw rather than
        // from the latest setter call.
        return cornerRadii;
    }

    /**
     * For example, with a radius of 20 and only topLeft false, the array becomes
     * 0,0,20,20,20,20,20,20.
     */
    private void updateCornerRadii() {
        if (topLeft) {
            cornerRadii[0] = roundCornerRadius;
            cornerRadii[1] = roundCornerRadius;
        } else {
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
        }

        if (topRight) {
            cornerRadii[2] = roundCornerRadius;
            cornerRadii[3] = roundCornerRadius;
        } else {
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;
        }

        if (bottomRight) {
            cornerRadii[4] = roundCornerRadius;
            cornerRadii[5] = roundCornerRadius;
        } else {
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
        }

        if (bottomLeft) {
            cornerRadii[6] = roundCornerRadius;
            cornerRadii[7] = roundCornerRadius;
        } else {
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取布局大小
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 默认情况走系统源码的裁剪方式（不是BitmapShader方式，不会影响ImageView的ScaleType）
        if (circle || roundCornerRadius > 0) {
            if (circle) {
                if (viewWidth > viewHeight) {
                    // This uses integer division, so a 200 by 121 view gets a radius of 60, and
                    // the field keeps that value afterwards.
                    roundCornerRadius = viewHeight / 2;
                } else {
                    roundCornerRadius = viewWidth / 2;
                }
            }

            // Masking needs an offscreen layer; erasing directly on the canvas would also clear
            // what lies beneath the view.
            int layerId = canvas.saveLayer(getRect(), paint, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);

            roundPath.reset();
            // With this flag the rounded area itself is erased, leaving only the corner pieces of
            // the image.
            if (roundClipOnly) {
                updateCornerRadii();
                roundPath.addRoundRect(getRect(), cornerRadii, Path.Direction.CW);
                canvas.drawPath(roundPath, maskPaint);
                canvas.restoreToCount(layerId);
            } else {
                // Even-odd filling of the full rectangle plus the rounded rectangle leaves only
                // the four corner areas filled, so erasing them keeps the rounded image.
                roundPath.setFillType(Path.FillType.EVEN_ODD);
                roundPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                updateCornerRadii();
                roundPath.addRoundRect(getRect(), cornerRadii, Path.Direction.CW);
                canvas.drawPath(roundPath, maskPaint);
                // Restoring the layer composites the masked result back onto the canvas.
                canvas.restoreToCount(layerId);
            }
        } else {
            // 正常绘制（不影响ImageView的ScaleType）
            super.onDraw(canvas);
        }
    }
}
