/*
 * A SeekBar that paints its own track, a 1dp outline, an optional center dot and a progress fill,
 * then lets the base SeekBar draw on top. The constructor reads styled attributes and builds the
 * thumb bitmap, scaling and optionally rotating it. onMeasure caches the view size and the track's
 * vertical band, and onDraw reads those cached values. In circle style the fill grows outward from
 * the center toward the current progress; otherwise it grows from the left edge.
 */
package com.belribex.anycam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.belribex.anycam.DensityUtils;
import com.belribex.anycam.R;
import com.belribex.anycam.ThemeUtils;

public class CustomSeekBar extends SeekBar {

    private static final String TAG = CustomSeekBar.class.getSimpleName();

    /**
     * Both are refreshed from getMax on each draw; halfMax uses integer division, so a max of 101
     * gives 50.
     */
    private int maxValue = 0;               // 最大取值
    private int halfMax = 0;                // 半最大取值

    private int thumbWidth;                 // 拖动条宽
    private int thumbHeight;                // 拖动条高
    private float thumbRotation;            // 拖动条旋转度

    /**
     * These are set in onMeasure and read in onDraw, and they stay zero until the first measure
     * pass.
     */
    private float centerX;                  // 圆心横坐标
    private float trackTop;                 // 未填充轨道上侧
    private float trackBottom;              // 未填充轨道下侧
    private float viewWidth;                // View宽
    private float viewHeight;               // View高
    private float circleRadius;             // 圆形半径
    private float cornerRadius;             // 圆角半径

    private float halfBarHeight;            // 一半轨道高
    private boolean isCircleStyle;          // 中心圆点样式
    private int progressColor;              // 填充后轨道颜色
    private int trackColor;                 // 未填充轨道颜色
    private Paint paint;                    // 画笔
    private RectF barRect;                  // 轨道矩形
    private RectF outlineRect;              // 外边框矩形
    private Drawable thumbDrawable;         // 滑块

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are read by positional index into the styleable array, so these indices follow
        // the order of that array's attributes; recycle returns the array once reading is done.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);

        trackColor = ta.getColor(0, 0xff888888);
        progressColor = ta.getColor(1,
                ThemeUtils.getThemeColor(getContext()));
        halfBarHeight = ta.getDimensionPixelSize(2, 0);
        cornerRadius = ta.getDimensionPixelSize(3, 0);
        thumbDrawable = ta.getDrawable(4);
        thumbWidth = ta.getDimensionPixelSize(5, 0);
        thumbHeight = ta.getDimensionPixelSize(6, 0);
        thumbRotation = ta.getFloat(7, 0f);
        circleRadius = ta.getDimensionPixelSize(8, 0);
        isCircleStyle = ta.getBoolean(9, false);
        ta.recycle();

        if (thumbDrawable != null) {
            // If either size is missing or non-positive, both are replaced by the drawable's
            // intrinsic size, so a width set on its own is ignored.
            if (thumbWidth <= 0 || thumbHeight <= 0) {
                thumbWidth = thumbDrawable.getIntrinsicWidth();
                thumbHeight = thumbDrawable.getIntrinsicHeight();
            }
            // Scaling also runs for a BitmapDrawable, whose bitmap comes back from
            // drawableToBitmap at its own size.
            Bitmap thumb = Bitmap.createScaledBitmap(
                    drawableToBitmap(thumbDrawable, thumbWidth, thumbHeight), thumbWidth, thumbHeight, true);
            // Only positive angles rotate; zero or negative values keep the unrotated bitmap. The
            // scaled copy is recycled once the rotated one exists.
            if (thumbRotation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(thumbRotation);
                Bitmap rotate = Bitmap.createBitmap(thumb, 0, 0, thumbWidth, thumbHeight, matrix, true);
                thumb.recycle();
                thumbDrawable = new BitmapDrawable(getResources(), rotate);
            }
            else {
                thumbDrawable = new BitmapDrawable(getResources(), thumb);
            }
            // This replaces SeekBar's thumb; without a thumb drawable attribute, the default thumb
            // stays.
            setThumb(thumbDrawable);
        }

        barRect = new RectF();
        outlineRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2.0f;
        // The track band is centered vertically: with a height of 40 and halfBarHeight 4, it spans
        // 16 to 24.
        trackTop = viewHeight / 2.0f - halfBarHeight;
        trackBottom = viewHeight / 2.0f + halfBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The track is inset by 3dp from both view edges.
        int sideOffset = DensityUtils.dpToPx(getContext(), 3f);

        // 绘制轨道
        barRect.set(sideOffset, trackTop, viewWidth - sideOffset, trackBottom);
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);

        // 绘制轨道外边框
        float radius2 = DensityUtils.dpToPx(getContext(), 1f);
        outlineRect.set(barRect.left - radius2, barRect.top - radius2, barRect.right + radius2, barRect.bottom + radius2);
        paint.setColor(0xfff4f5f6);
        // The shared paint is reconfigured before every shape because the previous step may have
        // left STROKE style or another color.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius, paint);

        // 绘制中心点
        if (isCircleStyle) {
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, circleRadius, paint);
        }

        // 绘制完成轨道(根据形状不同分别绘制)
        maxValue = getMax();
        halfMax = maxValue / 2;
        int progress = getProgress();
        if (isCircleStyle) {
            if (progress > halfMax) {
                // Circle style fills outward from the center. With a width of 200 and a max of
                // 100, each unit spans 2 px; progress 75 gives a right edge of 100 + 2*25 -
                // offset, and progress 100 reaches 200 - offset, the track's end.
                barRect.set(centerX, trackTop, centerX + (viewWidth / maxValue) * (progress - halfMax)
                        - sideOffset, trackBottom);
                paint.setColor(progressColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(barRect, paint);
            }
            // With the same numbers, progress 25 gives a left edge of 100 - 50 + offset; at
            // exactly halfMax the rect has zero width.
            if (progress <= halfMax) {
                barRect.set(centerX - ((viewWidth / maxValue) * (halfMax - progress)) + sideOffset,
                        trackTop, centerX, trackBottom);
                paint.setColor(progressColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(barRect, paint);
            }
        }
        else {
            if (progress > halfMax) {
                // Plain style fills from the left edge; progress 75 with a width of 200 and a max
                // of 100 ends at 150 - offset.
                barRect.set(sideOffset, trackTop, viewWidth / maxValue * progress - sideOffset, trackBottom);
                paint.setColor(progressColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
            }
            if (progress <= halfMax) {
                barRect.set(sideOffset, trackTop,
                        progress * (viewWidth / maxValue) + sideOffset / 2, trackBottom);
                paint.setColor(progressColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
            }
        }

        // This runs last so that SeekBar's own drawing, including the thumb, lands on top of the
        // custom track.
        super.onDraw(canvas);           // SeekBar自带逻辑
    }

    /**
     * A BitmapDrawable returns its bitmap as is, ignoring width and height; any other drawable is
     * rendered into a new ARGB_8888 bitmap of that size, and its bounds are changed as a side
     * effect.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
