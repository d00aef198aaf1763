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

public class ScrawlView extends View implements View.OnTouchListener {
    public Context context;
    private int screenWidth;
    private int screenHeight;
    private Paint linePaint;
    public Paint clearPaint;
    public DashPathEffect bgPattern;
    public Bitmap bgImage;

    public Canvas drawCanvas;
    private Bitmap drawBitmap;
    public Canvas cacheCanvas;
    private Bitmap cacheBitmap;

    public List<BrushPainter> paths;
    public List<String> imageNames;

    public ItemBuffer<BrushPainter> redoStack;

    public boolean imageRotation = false;
    public boolean hasStroke = false;
    public boolean hasLine = false;
    public boolean dirty = false;

    public ScrawlBrush currentPath;

    public int savedIndex = -1;
    public int currentLineWidth;
    public int currentStrokeWidth;
    public int currentImageWidth;
    public int shadowColor;
    public float strokeDistance = 0;
    private int dashOnLength;
    private int dashOffLength;
    public int strokeColor;

    public int lineColor;
    public boolean touchEnabled = false;

    public int currentShadowRadius;
    public List<Integer> shadowRadii;
    public List<Integer> lineWidths;
    public List<Integer> imageWidths;
    public List<Integer> strokeWidths;
    public List<Integer> dashedWidths;
    public List<Integer> dashedSpacings;
    public List<Float> imageSpacings;

    public String brushName;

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

    private void init() {

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(30);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        paths = new ArrayList<>();
        redoStack = new ItemBuffer<>();
        imageNames = new ArrayList<>();

        lineWidths = new ArrayList<>();
        imageWidths = new ArrayList<>();
        strokeWidths = new ArrayList<>();

        shadowRadii = new ArrayList<>();
        dashedSpacings = new ArrayList<>();
        dashedWidths = new ArrayList<>();
        imageSpacings = new ArrayList<>();

        setOnTouchListener(this);

        refreshUndoState();
        refreshRedoState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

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

        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).draw(false);
        }

        if (dirty) {
            drawCanvas.drawPaint(clearPaint);

            for (int i = 0; i < paths.size(); i++) {
                paths.get(i).draw(true);
            }

            dirty = false;
        }

        canvas.drawBitmap(drawBitmap, 0, 0, linePaint);

        refreshUndoState();
        refreshRedoState();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return !touchEnabled ? false : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (widthPosition >= 0 && widthPosition < lineWidths.size()) {
                    currentLineWidth = lineWidths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < dashedSpacings.size()) {
                    dashOffLength = dashedSpacings.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < dashedWidths.size()) {
                    dashOnLength = dashedWidths.get(widthPosition);
                }

                if (dashOffLength > 0) {
                    bgPattern = new DashPathEffect(new float[]{DensityUtils.dpToPx(context, dashOnLength),
                            DensityUtils.dpToPx(context, dashOffLength)}, 0);
                }

                if (widthPosition >= 0 && widthPosition < shadowRadii.size()) {
                    currentShadowRadius = shadowRadii.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < strokeWidths.size()) {
                    currentStrokeWidth = strokeWidths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < imageWidths.size()) {
                    currentImageWidth = imageWidths.get(widthPosition);
                }

                if (widthPosition >= 0 && widthPosition < imageSpacings.size()) {
                    strokeDistance = imageSpacings.get(widthPosition);
                }

                if (currentStrokeWidth > 0 || currentLineWidth > 0 || currentImageWidth > 0) {
                    currentPath = new ScrawlBrush(context, cacheBitmap, cacheCanvas, drawBitmap,
                            drawCanvas, currentLineWidth, lineColor, hasLine, bgImage, bgPattern,
                            currentShadowRadius, shadowColor, hasStroke, currentStrokeWidth, strokeColor, imageNames,
                            imageRotation, currentImageWidth, strokeDistance, brushName);

                    paths.add(currentPath);

                    if (redoStack != null) {
                        redoStack.clear();
                    }

                    if (currentPath != null) {
                        //ON DOWN
                        ScrawlBrush stroke = currentPath;
                        float x = event.getX();
                        float y = event.getY();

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

                if (currentPath != null) {
                    //ON MOVE
                    ScrawlBrush stroke = currentPath;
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

                    v.invalidate();

                    float fromX = stroke.endPoint.x;
                    float fromY = stroke.endPoint.y;
                    float scale = stroke.scale;

                    BrushAssets brush = stroke.assets;
                    float halfWidth = (brush.bitmaps != null && brush.bitmaps.size() > 0
                            ? brush.bitmaps.get(brush.index).getWidth() / 2 : 0.0F) * scale;
                    float penSize = DensityUtils.dpToPx(stroke.context, stroke.density);
                    float widthPlus = halfWidth * 2 + penSize;

                    double to_from_dis = Math.sqrt(Math.abs((x - fromX) * (x - fromX) + (y - fromY) * (y - fromY)));

                    // a new image is placed when none is set yet or the touch moved far enough from the last one
                    boolean isAdd = stroke.currentBitmap == null || to_from_dis > widthPlus;

                    if (isAdd) {
                        BrushAssets brush2 = stroke.assets;
                        Bitmap bitmap;
                        // take the next image of the brush, wrapping around at the end
                        if (brush2.bitmaps != null && brush2.bitmaps.size() > 0) {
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
                            float checkWidth = stroke.currentBitmap.getHeight();
                            float checkHeight = stroke.currentBitmap.getWidth();
                            float lastX = DensityUtils.dpToPx(stroke.context, stroke.type) / checkWidth;
                            float lastY = DensityUtils.dpToPx(stroke.context, stroke.type) / checkHeight;

                            stroke.scale = Math.min(lastX, lastY);
                            ScrawlPoint ctrPoint = new ScrawlPoint(x, y,
                                    -stroke.currentBitmap.getWidth() / 2,
                                    -stroke.currentBitmap.getHeight() / 2);

                            if (stroke.rotateEnabled) {
                                float prevX = stroke.startPoint.x;
                                float prevY = stroke.startPoint.y;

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

                        stroke.startPoint.x = x;
                        stroke.startPoint.y = y;

                        v.invalidate();

                        return true;
                    }
                }

                return true;

            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    //ON UP
                    ScrawlBrush stroke = currentPath;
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
        currentLineWidth = width;
    }

    public void setImageWidth(int width) {
        currentImageWidth = width;
    }

    public void setStrokeLineWidth(int width) {
        currentStrokeWidth = width;
    }

    public List<String> getDrawPensType() {
        List<String> newList = new ArrayList<>();

        for (int i = 0; i < paths.size(); i++) {
            if (!newList.contains(paths.get(i).getTag())) {
                newList.add(paths.get(i).getTag());
            }
        }

        return newList;
    }

    public int getDrawPensSize() {
        return paths == null || paths.isEmpty() ? 0 : paths.size();
    }

    public final boolean refreshUndoState() {
        boolean result = true;

        if (paths != null && paths.size() > savedIndex + 1 && redoStack != null
                && redoStack.size() < 10) {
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

    public final boolean refreshRedoState() {
        boolean result = true;

        if (redoStack != null && redoStack.size() > 0) {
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

    public interface Callback {
        void onUndoStateChanged(boolean canUndo);

        void onRedoStateChanged(boolean canRedo);
    }
}
