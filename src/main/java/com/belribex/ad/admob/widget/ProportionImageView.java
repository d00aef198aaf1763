package com.belribex.ad.admob.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.belribex.anycam.AppResources;

import java.lang.reflect.Method;

public class ProportionImageView extends ImageView {

    private Bitmap offscreenBitmap;
    private Canvas drawCanvas;
    private Paint paint;
    private Bitmap maskBitmap;
    private Xfermode xfermode;

    private int widthWeight;
    private int heightWeight;

    private float roundRadius;

    public ProportionImageView(Context context) {
        this(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.ProportionImageView);
        widthWeight = typedArray.getInteger(AppResources.Styleable.ProportionImageView_widthWeight, 16);
        heightWeight = typedArray.getInteger(AppResources.Styleable.ProportionImageView_heightWeight, 9);
        roundRadius = typedArray.getDimension(AppResources.Styleable.ProportionImageView_roundRadius, 0);
        typedArray.recycle();
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        widthWeight = 16;
        heightWeight = 9;
    }

    public void setRoundRadius(float radius) {
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        roundRadius = Math.round((display.densityDpi / 160.0F) * radius);
    }

    // 设置宽度比例
    public void setWidthProportion(int proportion) {
        widthWeight = proportion;
    }

    // 设置高度比例
    public void setHeightProportion(int proportion) {
        heightWeight = proportion;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int imageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int imageHeight = heightWeight * imageWidth / widthWeight;
        setMeasuredDimension(getPaddingLeft() + imageWidth + getPaddingRight(),
                getPaddingTop() + imageHeight + getPaddingBottom());

        int bitmapWidth = getMeasuredWidth();
        int bitmapHeight = getMeasuredHeight();
        if (offscreenBitmap == null || offscreenBitmap.getWidth() != bitmapWidth
                || offscreenBitmap.getHeight() != bitmapHeight) {
            this.offscreenBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            this.drawCanvas = new Canvas(this.offscreenBitmap);
            this.maskBitmap = null;
        }
    }

    boolean skipDraw;

    @Override
    protected void onDraw(Canvas canvas) {
        if (skipDraw) {
            super.onDraw(canvas);
            skipDraw = false;
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawCanvas.save();
                if (getScaleType() == ScaleType.FIT_XY) {
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    matrix = null;
                } else {
                    if (matrix == null) {
                        matrix = new Matrix();
                    }
                    Matrix drawImageMatrix = matrix;
                    ScaleType scaleType = getScaleType();
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    int vwidth = getWidth();
                    int vheight = getHeight();
                    if (ScaleType.MATRIX == scaleType) {
                        // MATRIX: 保持当前矩阵不变
                    } else if (ScaleType.CENTER == scaleType) {
                        drawImageMatrix.setTranslate(Math.round((vwidth - intrinsicWidth) * 0.5f),
                                Math.round((vheight - intrinsicHeight) * 0.5f));
                    } else if (ScaleType.CENTER_CROP == scaleType) {
                        float scale;
                        float dx = 0, dy = 0;

                        if (intrinsicWidth * vheight > vwidth * intrinsicHeight) {
                            scale = (float) vheight / (float) intrinsicHeight;
                            dx = (vwidth - intrinsicWidth * scale) * 0.5f;
                        } else {
                            scale = (float) vwidth / (float) intrinsicWidth;
                            dy = (vheight - intrinsicHeight * scale) * 0.5f;
                        }

                        drawImageMatrix.setScale(scale, scale);
                        drawImageMatrix.postTranslate(Math.round(dx), Math.round(dy));
                    } else if (ScaleType.CENTER_INSIDE == scaleType) {
                        float scale;
                        float dx;
                        float dy;

                        if (intrinsicWidth <= vwidth && intrinsicHeight <= vheight) {
                            scale = 1.0f;
                        } else {
                            scale = Math.min((float) vwidth / (float) intrinsicWidth,
                                    (float) vheight / (float) intrinsicHeight);
                        }

                        dx = Math.round((vwidth - intrinsicWidth * scale) * 0.5f);
                        dy = Math.round((vheight - intrinsicHeight * scale) * 0.5f);

                        drawImageMatrix.setScale(scale, scale);
                        drawImageMatrix.postTranslate(dx, dy);
                    } else {
                        RectF mTempSrc = new RectF(drawable.getBounds());
                        RectF mTempDst = new RectF(0, 0, getWidth(), getHeight());
                        drawImageMatrix.setRectToRect(mTempSrc, mTempDst, toScaleToFit(scaleType));
                    }
                }
                if (matrix != null) {
                    drawCanvas.concat(matrix);
                }
                drawable.draw(drawCanvas);
                drawCanvas.restore();

                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = getBitmap();
                }

                this.paint.reset();
                this.paint.setFilterBitmap(false);
                this.paint.setXfermode(this.xfermode);
                this.drawCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.paint);
                this.paint.setXfermode(null);

                canvas.drawBitmap(this.offscreenBitmap, 0.0F, 0.0F, null);
            }
        }
    }

    private Matrix matrix = null;

    private Bitmap getBitmap() {
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF rece = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rece, roundRadius, roundRadius, paint);
        return mask;
    }

    private static Matrix.ScaleToFit toScaleToFit(ScaleType scaleType) {
        try {
            Method method = ImageView.class.getDeclaredMethod("scaleTypeToScaleToFit", ScaleType.class);
            method.setAccessible(true);
            if (null != method) {
                return (Matrix.ScaleToFit) method.invoke(null, scaleType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (scaleType) {
            case FIT_START:
                return Matrix.ScaleToFit.START;
            case FIT_END:
                return Matrix.ScaleToFit.END;
            case FIT_CENTER:
                return Matrix.ScaleToFit.CENTER;
            default:
                return Matrix.ScaleToFit.FILL;
        }
    }
}
