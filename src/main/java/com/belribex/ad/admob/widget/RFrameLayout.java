/*
 * A FrameLayout that clips what its children draw to a circle, or to a rectangle whose chosen
 * corners are rounded. The constructor reads the shape settings from XML attributes and prepares
 * the paints. onMeasure records the size that dispatchDraw uses. dispatchDraw draws the children
 * into an offscreen layer, then paints everything outside the shape with a DST_OUT paint so those
 * pixels turn transparent. The setters change the shape and call invalidate so the next draw picks
 * up the change.
 */
package com.belribex.ad.admob.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belribex.anycam.AppResources;

public class RFrameLayout extends FrameLayout {

    /**
     * Stays at 1 until the first measure pass; dispatchDraw builds its path from these values.
     */
    private int measuredWidth = 1;
    private int measuredHeight = 1;

    private Paint fillPaint;
    private Paint clearPaint;
    private RectF contentRect;
    private Path clipPath;

    private boolean roundAsCircle = false;
    private boolean roundTopLeft = true;
    private boolean roundTopRight = true;
    private boolean roundBottomLeft = true;
    private boolean roundBottomRight = true;
    /**
     * Holds four x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left,
     * which is the layout Path.addRoundRect expects. The array is rewritten on every rounded draw.
     */
    private float[] cornerRadii = new float[8];
    private float roundCornerRadius = 0;

    private int paintColor = Color.WHITE;

    public RFrameLayout(Context context) {
        this(context, null);
    }

    public RFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.RFrameLayout);
        roundAsCircle = typedArray
                      .getBoolean(AppResources.Styleable.RFrameLayout_roundAsCircle, false);
        roundTopLeft = typedArray.getBoolean(AppResources.Styleable.RFrameLayout_roundTopLeft, true);
        roundTopRight = typedArray
                      .getBoolean(AppResources.Styleable.RFrameLayout_roundTopRight, true);
        roundBottomLeft = typedArray
                        .getBoolean(AppResources.Styleable.RFrameLayout_roundBottomLeft, true);
        roundBottomRight = typedArray
                         .getBoolean(AppResources.Styleable.RFrameLayout_roundBottomRight, true);
        // The value is read in whole pixels, so the radius is in pixels, not dp.
        roundCornerRadius = typedArray
                          .getDimensionPixelSize(AppResources.Styleable.RFrameLayout_roundCornerRadius, 0);
        paintColor = typedArray
                   .getColor(AppResources.Styleable.RFrameLayout_paintColor, Color.WHITE);
        typedArray.recycle();

        // ViewGroup default implementation does not call draw
        setWillNotDraw(false);
        // Makes the saveLayer and DST_OUT blending in dispatchDraw run on a software-rendered
        // layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint();
        // With DST_OUT, only this color's alpha matters. Each destination pixel is scaled by one
        // minus the source alpha, so the opaque white default erases the outside region fully, and
        // a half-transparent color erases it only by half.
        fillPaint.setColor(paintColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        //可以利用它在一个View中挖去一个图形显示出底下的内容。
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);
        contentRect = new RectF();
        clipPath = new Path();
    }


    /**
     * When this flag is set it wins over the corner radius and the per-corner flags.
     */
    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        invalidate();
    }

    public void setRoundTopLeft(boolean roundTopLeft) {
        this.roundTopLeft = roundTopLeft;
        invalidate();
    }

    public void setRoundTopRight(boolean roundTopRight) {
        this.roundTopRight = roundTopRight;
        invalidate();
    }

    public void setRoundBottomLeft(boolean roundBottomLeft) {
        this.roundBottomLeft = roundBottomLeft;
        invalidate();
    }

    public void setRoundBottomRight(boolean roundBottomRight) {
        this.roundBottomRight = roundBottomRight;
        invalidate();
    }

    public float getRoundCornerRadius() {
        return roundCornerRadius;
    }

    /**
     * A radius of zero or less, with roundAsCircle false, turns masking off entirely.
     */
    public void setRoundCornerRadius(float roundCornerRadius) {
        this.roundCornerRadius = roundCornerRadius;
        invalidate();
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        contentRect.set(0, 0, measuredWidth, measuredHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When no shape is requested, the children draw straight onto the canvas with no layer.
        if (roundAsCircle || roundCornerRadius > 0) {
            //如果要保存（新建）一个Layer到栈中，则需要调用此方法。
            //调用saveLayer后，所有的绘制(locations calculated to be inside of the clip)操作都会被转向到这个新的layer上，直到执行restore。

            int count = canvas.saveLayer(contentRect, clearPaint, Canvas.ALL_SAVE_FLAG);
            // The children must be drawn into the layer before the path. The DST_OUT fill can only
            // erase pixels that already exist, so drawing the path first would leave the corners
            // visible.
            super.dispatchDraw(canvas);
            // The path is reused on every frame, so it must be reset first, or the shapes from
            // earlier draws would pile up.
            clipPath.reset();
            //设置Path为EVEN_ODD规则
            clipPath.setFillType(Path.FillType.EVEN_ODD);
            //添加子区域
            clipPath.addRect(0, 0, measuredWidth, measuredHeight, Path.Direction.CW);
            // Under EVEN_ODD, the inner shape lies inside the full rectangle, so its area is
            // covered twice and stays unfilled. Only the band outside the shape gets painted and
            // erased.
            if (roundAsCircle) {
                // The radius is half the shorter side, computed with integer division. For a
                // 200x151 view, the radius is 75 and the centre is (100, 75).
                float radius = measuredWidth > measuredHeight ? measuredHeight / 2 : measuredWidth / 2;
                clipPath.addCircle(measuredWidth / 2, measuredHeight / 2, radius, Path.Direction.CW);
            } else if (roundCornerRadius > 0) {
                // Each corner flag either gives its x/y pair the radius or sets the pair to zero,
                // which makes that corner square.
                if (roundTopLeft) {
                    cornerRadii[0] = roundCornerRadius;
                    cornerRadii[1] = roundCornerRadius;
                } else {
                    cornerRadii[0] = 0;
                    cornerRadii[1] = 0;
                }
                if (roundTopRight) {
                    cornerRadii[2] = roundCornerRadius;
                    cornerRadii[3] = roundCornerRadius;
                } else {
                    cornerRadii[2] = 0;
                    cornerRadii[3] = 0;
                }
                if (roundBottomRight) {
                    cornerRadii[4] = roundCornerRadius;
                    cornerRadii[5] = roundCornerRadius;
                } else {
                    cornerRadii[4] = 0;
                    cornerRadii[5] = 0;
                }
                if (roundBottomLeft) {
                    cornerRadii[6] = roundCornerRadius;
                    cornerRadii[7] = roundCornerRadius;
                } else {
                    cornerRadii[6] = 0;
                    cornerRadii[7] = 0;
                }
                clipPath.addRoundRect(contentRect, cornerRadii, Path.Direction.CW);
            }
            canvas.drawPath(clipPath, fillPaint);
            // Restoring the layer composites the masked result back onto the parent canvas.
            canvas.restoreToCount(count);
        } else {
            super.dispatchDraw(canvas);
        }
    }

}
