/*
 * Shows a bitmap under a fixed crop window and lets the user drag, pinch and double-tap it while
 * keeping the window covered. A touch listener edits photoMatrix from a snapshot kept in
 * savedMatrix. When a finger lifts, it hands off to ensureFill or translateToBounds, which measure
 * the image rectangle through getLTRB and then either jump or animate through the shared
 * ValueAnimator. The crop window is recomputed from the three dp fields on each use. It is centred
 * horizontally in the view and centred vertically in a band of cropWindowHeight plus twice
 * cropWindowMarginTop, measured from the top of the view. The fill scale divides by photoWidth and
 * photoHeight, which stay zero until setPhotoBitmap runs.
 */
package com.belribex.anycam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.belribex.anycam.DensityUtils;

public class BgImageView extends ImageView {

    private static final String TAG = BgImageView.class.getSimpleName();

    /**
     * Gesture state: NONE between gestures, DRAG after any first finger goes down, and ZOOM once a
     * second finger lands more than 10 px from the first.
     */
    private int touchMode = 0;                      // 当前触摸事件
    private static final int NONE = 0;
    private static final int DRAG = 1;              // 拖动
    private static final int ZOOM = 2;              // 缩放

    /**
     * Edited in place and pushed with setImageMatrix after every change; every geometry helper
     * reads it.
     */
    Matrix photoMatrix;                             // 照片变换矩阵
    public Bitmap photoBitmap;
    /**
     * Snapshot taken at the start of a gesture or animation; moves and animation frames rebuild
     * photoMatrix from it, so per-event changes never accumulate.
     */
    Matrix savedMatrix;                             // 变换保存
    /**
     * Position of the first finger at ACTION_DOWN; drag offsets are measured from it, not from the
     * previous move.
     */
    PointF lastTouchPoint;                          // 前一次触摸点
    /**
     * Pivot for scaling: the pinch midpoint during a gesture, otherwise the centre of the image
     * rectangle set by updateCenter.
     */
    PointF imageCenter;                             // 图片中心点
    private float pinchStartDistance;               // 两点相距距离
    int photoWidth;                                 // 图片宽
    int photoHeight;                                // 图片高

    public ValueAnimator animator;
    /**
     * Shared by every instance and overwritten on each getMatrixValue call, so a value read from
     * it must be copied out before the next call.
     */
    private static final float[] VALUES = new float[9];     // 变换矩阵参数
    private int animDuration = 250;             // 动画时长
    
    /**
     * Time of the last single tap inside the crop window; zero means no tap is pending.
     */
    private long lastTapTime;                   // 上次点击时间

    /**
     * Crop window size and top margin are in dp and are converted with DensityUtils.dpToPx each
     * time geometry is computed, so the setters take effect on the next calculation.
     */
    private int cropWindowWidth = 307;          // 裁剪区宽
    int cropWindowHeight = 307;         // 裁剪区高
    int cropWindowMarginTop = 74;       // 裁剪框距上方距离

    public BgImageView(Context context) {
        this(context, null);
    }

    public BgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The MATRIX scale type makes the ImageView draw with the image matrix, which every
        // photoMatrix edit relies on.
        setScaleType(ScaleType.MATRIX);
        // 初始化变换矩阵
        photoMatrix = getImageMatrix();
        savedMatrix = new Matrix();

        lastTouchPoint = new PointF();
        imageCenter = new PointF();

        // 初始化动画对象，使用减速插值器
        animator = ValueAnimator.ofFloat(0, 1);
        // One animator is reused for both snap-back and zoom animations; each start clears its old
        // listeners first.
        animator.setInterpolator(new DecelerateInterpolator());

        //设置触摸监听
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
                // any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        // A lifted finger ends the gesture: after a pinch the photo is scaled up
                        // to fill if needed, and after a drag it snaps back only if the window is
                        // uncovered. The mode then becomes NONE, so a finger still down no longer
                        // drags until the next ACTION_DOWN.
                        if (touchMode == ZOOM)
                            ensureFill(true);
                        else if (touchMode == DRAG && !coversCropWindow())
                            translateToBounds(true);
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        float x = event.getX(), y = event.getY();
                        // Rebuilds the same crop window rectangle that coversCropWindow uses, to
                        // test whether the tap landed inside it.
                        float contentHeight = DensityUtils.dpToPx(getContext(), cropWindowHeight + cropWindowMarginTop * 2);
                        float left = (getRight() - getLeft() - DensityUtils.dpToPx(getContext(), cropWindowWidth)) / 2f;
                        float top = (contentHeight - DensityUtils.dpToPx(getContext(), cropWindowHeight)) / 2;
                        float right = left + DensityUtils.dpToPx(getContext(), cropWindowWidth);
                        float bottom = top + DensityUtils.dpToPx(getContext(), cropWindowHeight);
                        // 处理双击事件
                        if (touchMode == NONE && x >= left && x <= right && y >= top && y <= bottom) {
                            long millis = System.currentTimeMillis();
                            if (lastTapTime != 0 && millis - lastTapTime <= 250)
                                zoomToFill();
                            lastTapTime = millis;
                        }
                        // Every first finger starts a drag from a snapshot of the current matrix.
                        touchMode = DRAG;
                        savedMatrix.set(photoMatrix);
                        lastTouchPoint.set(x, y);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger cancels any pending double tap.
                        lastTapTime = 0;
                        pinchStartDistance = spacing(event);
                        // Fingers closer than 10 px are ignored, which keeps the ratio in
                        // ACTION_MOVE from using a near-zero divisor; the mode then stays DRAG.
                        if (pinchStartDistance > 10f) {
                            savedMatrix.set(photoMatrix);
                            imageCenter.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            touchMode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == ZOOM) {
                            float distance = spacing(event);
                            if (distance > 10f) {
                                photoMatrix.set(savedMatrix);
                                // Scale is relative to the pinch start: fingers that started 200
                                // px apart and are now 300 px apart give 1.5, applied to the
                                // snapshot around the starting midpoint.
                                float scale = distance / pinchStartDistance;
                                photoMatrix.postScale(scale, scale, imageCenter.x,imageCenter.y);
                            }
                        }
                        else if (touchMode == DRAG) {
                            // Rebuilding from the snapshot makes the offset the total movement
                            // since ACTION_DOWN.
                            photoMatrix.set(savedMatrix);
                            photoMatrix.postTranslate(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                        }
                        break;
                }
                view.setImageMatrix(photoMatrix);
                // Returning true for every event keeps later MOVE and UP events coming to this
                // listener.
                return true;
            }

            private float spacing(MotionEvent event) {
                // 勾股定理求两点间距离
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float)Math.sqrt(x * x + y * y);
            }
        });
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
        photoWidth = photoBitmap.getWidth();
        photoHeight = photoBitmap.getHeight();
        // The runnable sets these again and uses them as the bitmap's centre in unscaled
        // coordinates.
        lastTouchPoint.set(photoWidth / 2, photoHeight / 2);
        imageCenter.set(photoWidth / 2, photoHeight / 2);
        setImageBitmap(photoBitmap);
        // The layout runs after a 200 ms delay, so the view width inside it is read at run time,
        // not at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float scale = getFillCropWindowScale();
                lastTouchPoint.set(photoWidth / 2, photoHeight / 2);
                imageCenter.set(photoWidth / 2, photoHeight / 2);
                // Starting from identity, scaling about the bitmap centre leaves that point fixed,
                // and the translate then moves it to the centre of the view width and crop band.
                // For example, a 1000x800 bitmap in a band 1080 px wide and 1000 px tall moves by
                // (40, 100).
                photoMatrix.reset();
                photoMatrix.postScale(scale, scale, imageCenter.x,imageCenter.y);
                int contentWidth = getRight() - getLeft();
                int contentHeight = DensityUtils.dpToPx(getContext(), cropWindowHeight + cropWindowMarginTop * 2);
                photoMatrix.postTranslate(contentWidth / 2 - lastTouchPoint.x, contentHeight / 2 - lastTouchPoint.y);
                setImageMatrix(photoMatrix);
                // Immediate, non-animated fill and bounds passes correct the starting placement at
                // once if it leaves the window uncovered.
                ensureFill(false);
                ensureInBounds(false);
            }
        }, 200);
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }
    
    public Matrix getPhotoMatrix() {
        return photoMatrix;
    }

    /**
     * 最小缩放比例
     * @return 缩放比例
     */
    final float getFillCropWindowScale() {
        // The larger of the two ratios makes both sides reach the window. A 600x600 px window over
        // a 1200x800 photo gives 0.5 and 0.75, so 0.75 makes the photo 900x600.
        float scaleW = (float) DensityUtils.dpToPx(getContext(), cropWindowWidth) / photoWidth;
        float scaleH = (float) DensityUtils.dpToPx(getContext(), cropWindowHeight) / photoHeight;
        return Math.max(scaleW, scaleH);
    }

    /**
     * 双击快捷缩放
     */
    public final void zoomToFill() {
        // Runs after 200 ms on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float targetScale = getFillCropWindowScale();
                float cropWidth = getRight() - getLeft();
                float cropHeight = DensityUtils.dpToPx(getContext(), cropWindowHeight + cropWindowMarginTop * 2);
                // Ratio from the current scale to the fill scale; for example, 0.5 now and a 0.75
                // target give 1.5.
                float scale = targetScale / getMatrixScale(photoMatrix);
                // The ratio is applied about the image centre only to measure the filled rectangle
                // and derive the shift that centres it in the view width and crop band. The scale
                // is then undone, so animateMatrix can animate both from the current state.
                updateCenter();
                photoMatrix.postScale(scale, scale, imageCenter.x,imageCenter.y);
                setImageMatrix(photoMatrix);
                RectF imageRectF = getLTRB();
                float dx = (cropWidth - imageRectF.width()) / 2 - imageRectF.left;
                float dy = (cropHeight - imageRectF.height()) / 2 - imageRectF.top;
                photoMatrix.postScale(1 / scale, 1 / scale, imageCenter.x,imageCenter.y);
                setImageMatrix(photoMatrix);
                // animateMatrix snapshots the restored matrix and scales it about the same centre,
                // so its final frame equals the measured rectangle shifted by (dx, dy).
                animateMatrix(dx, dy, targetScale, imageCenter.x,imageCenter.y);
                ensureFill(false);
                ensureInBounds(false);
            }
        }, 200);
    }

    /**
     * 设置裁切区域大小
     * @param cropWindowWidth  裁切区域宽
     */
    public void setCropWindowWidth(int cropWindowWidth) {
        // Takes dp; the photo is not re-laid out here, and the value is read at the next geometry
        // calculation.
        this.cropWindowWidth = cropWindowWidth;
    }

    /**
     * 设置裁切区域大小
     * @param cropWindowHeight   裁切区域高
     */
    public void setCropWindowHeight(int cropWindowHeight) {
        this.cropWindowHeight = cropWindowHeight;
    }

    /**
     * 设置裁切区域大小
     * @param cropWindowMarginTop   裁切区域距上方尺寸
     */
    public void setCropWindowMarginTop(int cropWindowMarginTop) {
        this.cropWindowMarginTop = cropWindowMarginTop;
    }

    /**
     * 获取图片四边界范围
     * @return  矩形
     */
    public RectF getLTRB() {
        // Needs a drawable to be set. The matrix translation is taken as the top-left corner,
        // which matches the drawn rectangle when the matrix only scales and translates.
        Rect bounds = getDrawable().getBounds();
        float[] values = new float[9];
        photoMatrix.getValues(values);

        // 计算各边实时坐标
        float m00 = values[Matrix.MSCALE_X], m10 = values[Matrix.MSKEW_Y];
        // The scale is the length of the matrix's first column, the same measure that
        // getMatrixScale uses.
        float scale = (float)Math.sqrt(m00 * m00 + m10 * m10);
        float left = values[Matrix.MTRANS_X];
        float top = values[Matrix.MTRANS_Y];
        float right = left + bounds.width() * scale;
        float bottom = top + bounds.height() * scale;

        return new RectF(left, top, right, bottom);
    }

    /**
     * 判断照片是否覆盖裁切区域
     * @return 结果
     */
    public final boolean coversCropWindow() {
        RectF imageRectF = getLTRB();
        float left = imageRectF.left, top = imageRectF.top;
        float right = imageRectF.right, bottom = imageRectF.bottom;
        // Edges are rounded outward so sub-pixel gaps from float math do not count as uncovered; a
        // left edge of 100.4 becomes 100 and passes against a window left of 100.
        left = (float) Math.floor(left);
        top = (float) Math.floor(top);
        right = (float) Math.ceil(right);
        bottom = (float) Math.ceil(bottom);
        float windowWidth = DensityUtils.dpToPx(getContext(), cropWindowWidth);
        float windowHeight = DensityUtils.dpToPx(getContext(), cropWindowHeight);
        float windowLeft = (getWidth() - windowWidth) / 2;
        float windowTop = (DensityUtils.dpToPx(getContext(),
                cropWindowHeight + cropWindowMarginTop * 2) - windowHeight) / 2;
        // Covered means every image edge lies on or outside the matching window edge.
        return !(left > windowLeft) && !(top > windowTop) && !(right < windowLeft + windowWidth)
                && !(bottom < windowTop + windowHeight);
    }

    /**
     * 获取平移偏移量
     * @return 偏移量
     */
    private PointF getTranslateOffset() {
        float windowWidth = DensityUtils.dpToPx(getContext(), cropWindowWidth);
        float windowHeight = DensityUtils.dpToPx(getContext(), cropWindowHeight);
        float windowLeft = (getWidth() - windowWidth) / 2;
        float windowTop = (DensityUtils.dpToPx(getContext(),
                cropWindowHeight + cropWindowMarginTop * 2) - windowHeight) / 2;
        float windowRight = windowLeft + windowWidth, windowBottom = windowTop + windowHeight;
        RectF imageRectF = getLTRB();
        float left = imageRectF.left, top = imageRectF.top;
        float right = imageRectF.right, bottom = imageRectF.bottom;
        float offsetX = 0, offsetY = 0;
        // On each axis the right or bottom gap is checked first, so an image narrower than the
        // window is pulled to align right edges and the other branch is skipped. Example: a window
        // of 100..700 and an image of 50..650 give offsetX 50.
        if (right < windowRight)
            offsetX = windowRight - right;
        else if (left > windowLeft)
            offsetX = windowLeft - left;
        if (bottom < windowBottom)
            offsetY = windowBottom - bottom;
        else if (top > windowTop)
            offsetY = windowTop - top;
        return new PointF(offsetX, offsetY);
    }

    /**
     * 图片回弹
     * @param animate 是否启动动画
     */
    private void translateToBounds(boolean animate) {
        PointF pointF = getTranslateOffset();
        float offsetX = pointF.x, offsetY = pointF.y;
        // The animated path snapshots the matrix and re-applies a growing fraction of the offset
        // on each frame, so at 0.5 a 50 px gap is half closed.
        if (animate) {
            savedMatrix.set(photoMatrix);
            // Removing old listeners around cancel leaves this animation as the only one writing
            // photoMatrix and savedMatrix.
            animator.removeAllListeners();
            animator.cancel();
            animator.removeAllUpdateListeners();
            // The range is reset to 0..1 because each frame's value is used as the fraction of the
            // offset.
            animator.setFloatValues(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translateX = offsetX * (float) animation.getAnimatedValue();
                    float translateY = offsetY * (float) animation.getAnimatedValue();
                    photoMatrix.set(savedMatrix);
                    photoMatrix.postTranslate(translateX, translateY);
                    setImageMatrix(photoMatrix);
                }
            });
            animator.setDuration(animDuration);
            animator.start();
        }
        else {
            photoMatrix.postTranslate(offsetX, offsetY);
            setImageMatrix(photoMatrix);
        }
    }
    
    /**
     * 动画缩放 平移矩阵更新
     * @param dX   水平偏移值
     * @param dY   垂直偏移值
     * @param targetSize   目标大小
     * @param preX   中心点坐标X
     * @param preY   中心点坐标Y
     */
    private void animateMatrix(final float dX, final float dY, final float targetSize,
                               final float preX, final float preY) {
        // Every frame starts from the snapshot, scales by the ratio of the interpolated scale to
        // the start scale about (preX, preY), then adds a fraction of the shift. With start 0.5
        // and target 0.75, a value of 0.5 gives scale 0.625, a ratio of 1.25 and half of dX.
        final float startSize = getMatrixScale(photoMatrix);
        savedMatrix.set(photoMatrix);
        animator.removeAllListeners();
        animator.cancel();
        animator.removeAllUpdateListeners();
        // No float values are set here; the 0..1 range left by the constructor or
        // translateToBounds is what makes the animated value a fraction.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float size = startSize + (targetSize - startSize) * value;
                float multi = size / startSize;

                float translateX = dX * value;
                float translateY = dY * value;
                photoMatrix.set(savedMatrix);
                photoMatrix.postScale(multi, multi, preX,preY);
                photoMatrix.postTranslate(translateX, translateY);
                setImageMatrix(photoMatrix);
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * 获取变换矩阵的缩放值
     * @param matrix    图片变换矩阵
     * @return  float
     */
    private static float getMatrixScale(Matrix matrix) {
        // Length of the first column; for a matrix that only scales and translates, this equals
        // MSCALE_X.
        return (float)Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
                + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * 获取变换矩阵属性值
     * @param matrix 图片变换矩阵
     * @param valueIndex    所需要值的编号
     * @return  矩阵值
     */
    private static float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(VALUES);
        return VALUES[valueIndex];
    }

    /**
     * 根据图片边界坐标更新图片中心坐标
     */
    private void updateCenter() {
        RectF imageRectF = getLTRB();
        float left = imageRectF.left, top = imageRectF.top;
        float right = imageRectF.right, bottom = imageRectF.bottom;
        // Centre of the image rectangle in view coordinates, used as the pivot so a zoom grows the
        // image evenly around its middle.
        imageCenter.set((left + right) / 2, (bottom + top) / 2);
    }

    /**
     * 使图片填充裁剪区域
     * @param animate 是否启动动画
     */
    public final void ensureFill(boolean animate) {
        // Below the fill scale the image is scaled up about its centre; otherwise only the bounds
        // check runs. For example, a scale of 0.5 against 0.75 gives multi 1.5.
        float targetScale = getFillCropWindowScale();
        float scale = getMatrixScale(photoMatrix);
        if (scale < targetScale) {
            float multi = targetScale / scale;
            updateCenter();
            if (animate) {
                // The animated path scales up temporarily just to measure the snap-back offset at
                // full size, then undoes it so animateMatrix can animate scale and offset together
                // from the current state.
                photoMatrix.postScale(multi, multi, imageCenter.x,imageCenter.y);
                setImageMatrix(photoMatrix);
                PointF pointF = getTranslateOffset();
                photoMatrix.postScale(1 / multi, 1 / multi, imageCenter.x,imageCenter.y);
                setImageMatrix(photoMatrix);
                animateMatrix(pointF.x, pointF.y, targetScale, imageCenter.x,imageCenter.y);
            }
            else {
                photoMatrix.postScale(multi, multi, imageCenter.x,imageCenter.y);
                setImageMatrix(photoMatrix);
            }
        } else {
            ensureInBounds(animate);
        }
    }

    /**
     * 保持图片是否在裁剪区域内，并做调整
     * @param animate 是否启动动画
     */
    public final void ensureInBounds(boolean animate) {
        // Pushes photoMatrix to the view even when no translation follows.
        setImageMatrix(photoMatrix);
        if (!coversCropWindow()) {
            translateToBounds(animate);
        }
    }

}
