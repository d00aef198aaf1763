/*
 * A touch-driven drawing surface that turns each finger gesture into a ScrawlBrush stroke and
 * repaints all strokes into an offscreen bitmap shown by the view. Touch down reads the brush
 * settings for the current size index from parallel lists and starts a stroke, which also clears
 * the redo history. Move events smooth the path with quadratic curves and stamp brush images at
 * spaced intervals, optionally rotated along the motion. Up marks the stroke complete. After every
 * draw pass the view reports undo and redo availability through the Callback.
 */
package com.belribex.anycam.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belribex.anycam.BrushAssets;
import com.belribex.anycam.ScrawlBrush;
import com.belribex.anycam.DensityUtils;
import com.belribex.anycam.ItemBuffer;
import com.belribex.anycam.BrushPainter;
import com.belribex.anycam.brush.entity.ScrawlPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Each gesture starts one stroke; strokes, strokeHistory and the two bitmap and canvas pairs are
 * shared with every ScrawlBrush the view creates.
 */
public class ScrawlView extends View implements View.OnTouchListener {
    public Context context;
    private int screenWidth;
    private int screenHeight;
    /**
     * In this view it is used only as the paint for copying drawBitmap onto the screen canvas in
     * onDraw.
     */
    private Paint linePaint;
    public Paint clearPaint;
    public DashPathEffect dashEffect;
    public Bitmap brushBitmap;

    public Canvas drawCanvas;
    private Bitmap drawBitmap;
    public Canvas cacheCanvas;
    private Bitmap cacheBitmap;

    /**
     * Strokes in drawing order; onDraw repaints them in this order and getDrawPensType reads their
     * tags from here.
     */
    public List<BrushPainter> strokes;
    public List<String> imageNames;

    /**
     * Items for redo; a new stroke empties it, and updateRedoState enables redo while it holds
     * anything.
     */
    public ItemBuffer<BrushPainter> strokeHistory;

    public boolean rotateEnabled = false;
    public boolean outlineEnabled = false;
    public boolean lineEnabled = false;
    public boolean needsClear = false;

    public ScrawlBrush currentStroke;

    /**
     * Count offset for undo: updateUndoState enables undo only when strokes.size() exceeds
     * undoBase + 1, so the default of -1 allows undo as soon as one stroke exists.
     */
    public int undoBase = -1;
    public int lineWidth;
    public int outlineWidth;
    public int imageWidth;
    public int shadowColor;
    /**
     * Gap between stamped images in dp, converted to pixels with DensityUtils.dpToPx when spacing
     * is measured.
     */
    public float imageSpacing = 0;
    private int dashOnLength;
    private int dashOffLength;
    public int outlineColor;

    public int lineColor;
    /**
     * Starts false, so the view ignores all touches until a caller sets this to true.
     */
    public boolean touchEnabled = false;

    public int shadowRadius;
    /**
     * Parallel per-size lists indexed by widthPosition; an index past the end of a list leaves the
     * matching single field unchanged.
     */
    public List<Integer> shadowRadii;
    public List<Integer> lineWidths;
    public List<Integer> imageWidths;
    public List<Integer> outlineWidths;
    public List<Integer> dashOnLengths;
    public List<Integer> dashOffLengths;
    public List<Float> imageSpacings;

    public String brushName;

    /**
     * Index into the per-size lists, read on each touch down; a change only affects strokes
     * started afterwards.
     */
    private int widthPosition = 0;
    private Callback callback;

    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public ScrawlView(Context context, Bitmap bp) {
        super(context);
        this.context = context;
        init();
    }

    public ScrawlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        init();
    }

    /**
     * Touch handling is wired to the view itself here. The undo and redo checks run before any
     * callback is set, so at this point only their return values matter.
     */
    private void init() {

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(30);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        clearPaint = new Paint();
        // CLEAR mode turns every pixel it paints transparent; onDraw uses it to wipe drawCanvas
        // before a full redraw.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        strokes = new ArrayList<>();
        strokeHistory = new ItemBuffer<>();
        imageNames = new ArrayList<>();

        lineWidths = new ArrayList<>();
        imageWidths = new ArrayList<>();
        outlineWidths = new ArrayList<>();

        shadowRadii = new ArrayList<>();
        dashOffLengths = new ArrayList<>();
        dashOnLengths = new ArrayList<>();
        imageSpacings = new ArrayList<>();

        setOnTouchListener(this);

        updateUndoState();
        updateRedoState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bitmaps are sized to the whole display, not to the measured view size. If reading
        // the display throws, the size comes from the resource DisplayMetrics instead.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        // Bitmaps are created only on the first measure and reused afterwards, so strokes keep
        // drawing into the same buffers across later layout passes.
        if (cacheBitmap == null || cacheCanvas == null) {
            cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }

        if (drawBitmap == null || drawCanvas == null) {
            drawBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each stroke is first asked to draw with false. When needsClear is set, the target bitmap
        // is wiped and every stroke draws again with true, then the flag resets so the full redraw
        // happens once per request.
        for (int i = 0; i < strokes.size(); i++) {
            strokes.get(i).draw(false);
        }

        if (needsClear) {
            drawCanvas.drawPaint(clearPaint);

            for (int i = 0; i < strokes.size(); i++) {
                strokes.get(i).draw(true);
            }

            needsClear = false;
        }

        canvas.drawBitmap(drawBitmap, 0, 0, linePaint);

        // Runs on every frame, so the Callback hears the current undo and redo state on each
        // redraw, not only when it changes.
        updateUndoState();
        updateRedoState();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false when touch is disabled keeps the event from reaching onTouch and from
        // being consumed by this view.
        return !touchEnabled ? false : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Each setting is copied from its list only when widthPosition is a valid index;
                // otherwise the value left from an earlier stroke or setter is kept.
                if (widthPosition >= 0 && widthPosition < lineWidths.size()) {
                    lineWidth = lineWidths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < dashOffLengths.size()) {
                    dashOffLength = dashOffLengths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < dashOnLengths.size()) {
                    dashOnLength = dashOnLengths.get(widthPosition);
                }

                // A dash effect is rebuilt only when the off length is positive, with both lengths
                // converted from dp. With a zero off length the previous dashEffect, possibly
                // null, is passed on unchanged.
                if (dashOffLength > 0) {
                    dashEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(context, dashOnLength),
                            DensityUtils.dpToPx(context, dashOffLength)}, 0);
                }

                if (widthPosition >= 0 && widthPosition < shadowRadii.size()) {
                    shadowRadius = shadowRadii.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < outlineWidths.size()) {
                    outlineWidth = outlineWidths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < imageWidths.size()) {
                    imageWidth = imageWidths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < imageSpacings.size()) {
                    imageSpacing = imageSpacings.get(widthPosition);
                }

                // A stroke is created only if at least one of outline, line or image width is
                // positive; with all three at zero the down event is consumed and nothing new is
                // recorded.
                if (outlineWidth > 0 || lineWidth > 0 || imageWidth > 0) {
                    currentStroke = new ScrawlBrush(context, cacheBitmap, cacheCanvas, drawBitmap,
                            drawCanvas, lineWidth, lineColor, lineEnabled, brushBitmap, dashEffect,
                            shadowRadius, shadowColor, outlineEnabled, outlineWidth, outlineColor, imageNames,
                            rotateEnabled, imageWidth, imageSpacing, brushName);

                    strokes.add(currentStroke);

                    // Starting a new stroke discards the redo history, as usual once new drawing
                    // follows an undo.
                    if (strokeHistory != null) {
                        strokeHistory.clear();
                    }

                    if (currentStroke != null) {
                        //ON DOWN
                        ScrawlBrush stroke = currentStroke;
                        float x = event.getX();
                        float y = event.getY();

                        // startPoint is where the rotation angle is measured from, lastX and lastY
                        // feed the path smoothing, and endPoint tracks the last stamped image.
                        stroke.startPoint.x = x;
                        stroke.startPoint.y = y;

                        stroke.lastX = x;
                        stroke.lastY = y;
                        stroke.path.moveTo(x, y);
                        stroke.points.clear();

                        stroke.needsRedraw = true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }

                break;

            case MotionEvent.ACTION_MOVE:

                if (currentStroke != null) {
                    //ON MOVE
                    ScrawlBrush stroke = currentStroke;
                    float x = event.getX();
                    float y = event.getY();

                    float dx = Math.abs(x - stroke.lastX);
                    float dy = Math.abs(y - stroke.lastY);

                    // Moves under 3 pixels on both axes are skipped to avoid jitter. Otherwise the
                    // curve uses the previous touch as control point and ends at the midpoint, so
                    // from (10,10) to (20,10) it curves to (15,10).
                    if (dx >= 3 || dy >= 3) {
                        float midX = (stroke.lastX + x) / 2;
                        float midY = (stroke.lastY + y) / 2;

                        stroke.path.quadTo(stroke.lastX, stroke.lastY, midX, midY);

                        stroke.lastX = x;
                        stroke.lastY = y;
                    }

                    v.invalidate();

                    float fromX = stroke.endPoint.x;
                    float fromY = stroke.endPoint.y;
                    float scale = stroke.scale;

                    BrushAssets brush = stroke.assets;
                    // Half the width of the bitmap at the brush's current index times the scale
                    // set by the last stamp; after a stamp the index already points at the next
                    // image. It is 0 when the brush has no images.
                    float halfWidth = (brush.bitmaps != null && brush.bitmaps.size() > 0
                            ? brush.bitmaps.get(brush.index).getWidth() / 2 : 0.0F) * scale;
                    float spacing = DensityUtils.dpToPx(stroke.context, stroke.imageSpacing);
                    float widthPlus = halfWidth * 2 + spacing;

                    // Straight-line distance from the last stamped image to the finger. A new
                    // image is added once this exceeds one scaled image width plus the spacing.
                    double to_from_dis = Math.sqrt(Math.abs((x - fromX) * (x - fromX) + (y - fromY) * (y - fromY)));

                    // a new image is placed when none is set yet or the touch moved far enough from the last one
                    boolean isAdd = stroke.currentBitmap == null || to_from_dis > widthPlus;

                    if (isAdd) {
                        BrushAssets brush2 = stroke.assets;
                        Bitmap bitmap;
                        // take the next image of the brush, wrapping around at the end
                        if (brush2.bitmaps != null && brush2.bitmaps.size() > 0) {
                            // Cycles through the brush images: with three images and index 2,
                            // image 2 is used and index wraps to 0. An index already past the end
                            // restarts at the first image.
                            if (brush2.index < brush2.bitmaps.size()) {
                                brush2.bitmap = brush2.bitmaps.get(brush2.index);
                                if (brush2.index + 1 < brush2.bitmaps.size()) {
                                    brush2.index++;
                                } else {
                                    brush2.index = 0;
                                }
                            } else {
                                brush2.index = 0;
                                brush2.bitmap = brush2.bitmaps.get(brush2.index);
                            }
                            bitmap = brush2.bitmap;
                        } else {
                            bitmap = null;
                        }
                        stroke.currentBitmap = bitmap;

                        if (stroke.currentBitmap != null) {
                            // The scale fits the image into imageWidth pixels by its larger side:
                            // 40 px over a 80 by 40 bitmap gives min(40/40, 40/80) = 0.5.
                            float checkWidth = stroke.currentBitmap.getHeight();
                            float checkHeight = stroke.currentBitmap.getWidth();
                            float lastX = DensityUtils.dpToPx(stroke.context, stroke.imageWidth) / checkWidth;
                            float lastY = DensityUtils.dpToPx(stroke.context, stroke.imageWidth) / checkHeight;

                            stroke.scale = Math.min(lastX, lastY);
                            // The offsets are minus half the bitmap width and height, computed
                            // with integer division on the unscaled bitmap size.
                            ScrawlPoint ctrPoint = new ScrawlPoint(x, y,
                                    -stroke.currentBitmap.getWidth() / 2,
                                    -stroke.currentBitmap.getHeight() / 2);

                            if (stroke.rotateEnabled) {
                                float prevX = stroke.startPoint.x;
                                float prevY = stroke.startPoint.y;

                                // Because a always works out to zero, temp reduces to the absolute
                                // slope of the move and r to an angle from 0 to 90 degrees. The
                                // branches below map it to the quadrant: from (100,100) to
                                // (110,110) the slope is 1, so r is 45 and stays 45.
                                double a = (double) (prevY - prevY) / (2 * prevX - prevX);
                                double b = (double) (y - prevY) / (x - prevX);
                                double temp = Math.abs(a - b) / (a * b + 1);
                                double r = Math.atan(temp) / Math.PI * 180;

                                if (x > prevX && y < prevY) {
                                    r = 360 - r;
                                } else if (x > prevX && y > prevY) {
                                    r = r;
                                } else if (x < prevX && y > prevY) {
                                    r = 180 - r;
                                } else if (x < prevX && y < prevY) {
                                    r = 180 + r;
                                } else if (x == prevX && y < prevY) {
                                    r = 270;
                                } else if (x == prevX && y > prevY) {
                                    r = 90;
                                } else if (x < prevX && y == prevY) {
                                    r = 180;
                                } else if (x > prevX && y == prevY) {
                                    r = 0;
                                } else {
                                    r = 0;
                                }

                                ctrPoint.setRotate((int) r);
                            }

                            ctrPoint.setBitmap(stroke.currentBitmap);
                            stroke.points.add(ctrPoint);

                            stroke.endPoint = ctrPoint;
                        }

                        // Moving startPoint to the current touch makes the next stamp's angle
                        // follow the direction since this placement, whether or not an image was
                        // placed.
                        stroke.startPoint.x = x;
                        stroke.startPoint.y = y;

                        v.invalidate();

                        // Both move paths return here or below without reaching the shared
                        // invalidate at the end, since the view was already invalidated above.
                        return true;
                    }
                }

                return true;

            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    //ON UP
                    ScrawlBrush stroke = currentStroke;
                    // Marks the stroke finished for its own drawing code. The final segment to the
                    // lift point uses the same 3-pixel threshold and midpoint curve as move
                    // events.
                    stroke.completeOnDraw = true;

                    float x = event.getX();
                    float y = event.getY();

                    float dx = Math.abs(x - stroke.lastX);
                    float dy = Math.abs(y - stroke.lastY);

                    if (dx >= 3 || dy >= 3) {
                        float midX = (stroke.lastX + x) / 2;
                        float midY = (stroke.lastY + y) / 2;

                        stroke.path.quadTo(stroke.lastX, stroke.lastY, midX, midY);

                        stroke.lastX = x;
                        stroke.lastY = y;
                    }
                } else {
                    return true;
                }

                break;

            // Other actions, such as cancel or extra pointers, are consumed without changing any
            // stroke.
            default:
                return true;
        }

        v.invalidate();

        return true;
    }

    public void setWidthPosition(int newPosition) {
        widthPosition = newPosition;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setOutlineWidth(int width) {
        outlineWidth = width;
    }

    /**
     * Distinct stroke tags in the order they first appear; each contains check scans the result
     * list, so the cost grows with the square of the number of distinct tags.
     */
    public List<String> getDrawPensType() {
        List<String> newList = new ArrayList<>();

        for (int i = 0; i < strokes.size(); i++) {
            if (!newList.contains(strokes.get(i).getTag())) {
                newList.add(strokes.get(i).getTag());
            }
        }

        return newList;
    }

    /**
     * Gives 0 both for a null list and for an empty one.
     */
    public int getDrawPensSize() {
        return strokes == null || strokes.isEmpty() ? 0 : strokes.size();
    }

    /**
     * Undo is offered only when there are more strokes than undoBase + 1 and the redo history
     * holds fewer than 10 items. With undoBase 2, three strokes give false and four give true. The
     * same boolean goes to the callback and is returned.
     */
    public final boolean updateUndoState() {
        boolean result = true;

        if (strokes != null && strokes.size() > undoBase + 1 && strokeHistory != null
                && strokeHistory.size() < 10) {
            if (callback != null) {
                callback.onUndoStateChanged(true);
            }
        } else {
            if (callback != null) {
                callback.onUndoStateChanged(false);
            }

            result = false;
        }

        return result;
    }

    /**
     * Redo is offered exactly when strokeHistory holds at least one item, and the callback and
     * return value agree.
     */
    public final boolean updateRedoState() {
        boolean result = true;

        if (strokeHistory != null && strokeHistory.size() > 0) {
            if (callback != null) {
                callback.onRedoStateChanged(true);
            }
        } else {
            if (callback != null) {
                callback.onRedoStateChanged(false);
            }

            result = false;
        }

        return result;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Both methods are called after every onDraw pass, so implementations should tolerate repeated
     * calls with an unchanged value.
     */
    public interface Callback {
        void onUndoStateChanged(boolean canUndo);

        void onRedoStateChanged(boolean canRedo);
    }
}
