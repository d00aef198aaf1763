/*
 * Paints one brush stroke onto a target canvas. The stroke is a path, drawn when lines are
 * enabled, that may be dashed, shadowed or filled with a tiled bitmap, with an optional outline
 * beneath it, plus bitmaps stamped at recorded points. The constructor builds every paint once
 * from dp widths and colors. The path and points are public, so the stroke's geometry is supplied
 * from outside this class. A full draw wipes the target and repaints it from a base snapshot
 * before adding the stroke. needsRedraw reloads that snapshot from the mask bitmap, and
 * completeOnDraw allows one last full draw before later ones are skipped.
 */
package com.belribex.anycam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.belribex.anycam.brush.entity.ScrawlPoint;

import java.util.ArrayList;
import java.util.List;

public final class ScrawlBrush extends BrushPainter {

    /**
     * Once this is set, the next full draw marks the stroke finished, and full draws after that
     * leave the target canvas untouched.
     */
    public boolean completeOnDraw;

    public Context context;
    private String tag;

    public Bitmap currentBitmap;
    public float imageSpacing;
    public ScrawlPoint endPoint;
    public int imageWidth;

    private Paint highlightPaint;
    public float lastX;
    public float lastY;
    private Bitmap maskBitmap;
    public Path path;
    /**
     * When true, the next full draw reloads the base snapshot from maskBitmap and then clears this
     * flag.
     */
    public boolean needsRedraw;

    /**
     * Snapshot painted beneath the stroke on every full draw; baseCanvas draws into it.
     */
    private Bitmap baseBitmap;
    private Canvas baseCanvas;
    /**
     * Each point that has a bitmap is stamped at its position plus its offset, scaled, and rotated
     * when rotateEnabled is set.
     */
    public List<ScrawlPoint> points;
    public BrushAssets assets;

    /**
     * Public and left at 0 by the constructor. It must be set before drawing, because a scale of 0
     * collapses each stamped bitmap to its pivot.
     */
    public float scale;

    public boolean rotateEnabled;

    public ScrawlPoint startPoint;

    /**
     * Set only by draw when completeOnDraw is on, and never cleared in this class.
     */
    private boolean finished;

    private Paint strokePaint;
    private int strokeWidthDp;
    private int strokeColor;
    private BitmapShader shader;
    private int shadowRadius;
    private int shadowColor;
    private Paint outlinePaint;
    private int outlineWidthDp;
    private int outlineColor;
    private Paint clearPaint;

    private boolean lineEnabled;
    private DashPathEffect pathEffect;
    /**
     * Output canvas: full draws wipe it first, while mask draws only add to it.
     */
    private Canvas targetCanvas;
    private Matrix matrix;

    private boolean outlineEnabled;

    public ScrawlBrush(Context c,
                       Bitmap baseBitmap,
                       Canvas baseCanvas,
                       Bitmap maskBitmap,
                       Canvas targetCanvas,
                       int strokeWidthDp,
                       int strokeColor,
                       boolean lineEnabled,
                       Bitmap shaderBitmap,
                       DashPathEffect pathEffect,
                       int shadowRadius,
                       int shadowColor,
                       boolean outlineEnabled,
                       int outlineWidthDp,
                       int outlineColor,
                       List<String> assets,
                       boolean rotateEnabled,
                       int imageWidth,
                       float imageSpacing,
                       String tag) {
        this.outlineEnabled = false;
        this.lineEnabled = false;
        this.rotateEnabled = false;

        this.needsRedraw = false;
        this.finished = false;
        this.completeOnDraw = false;

        this.tag = tag;

        this.context = c;

        this.baseBitmap = baseBitmap;
        this.baseCanvas = baseCanvas;
        this.maskBitmap = maskBitmap;
        this.targetCanvas = targetCanvas;

        this.strokeWidthDp = strokeWidthDp;
        this.strokeColor = strokeColor;
        this.lineEnabled = lineEnabled;
        if (shaderBitmap != null) {
            this.shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        this.pathEffect = pathEffect;
        this.shadowRadius = shadowRadius;
        this.shadowColor = shadowColor;
        this.outlineEnabled = outlineEnabled;
        this.outlineWidthDp = outlineWidthDp;
        this.outlineColor = outlineColor;

        this.assets = new BrushAssets(this.context, assets);


        this.rotateEnabled = rotateEnabled;
        this.imageWidth = imageWidth;
        this.imageSpacing = imageSpacing;
        this.points = new ArrayList();
        this.startPoint = new ScrawlPoint();
        this.endPoint = new ScrawlPoint();

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setStrokeWidth(DensityUtils.dpToPx(this.context, this.strokeWidthDp));


        // With a shader set, the paint color supplies only alpha, so opaque white lets the tiled
        // bitmap show at full strength. Without lineEnabled the shader is not applied.
        if (this.lineEnabled) {
            if (this.shader != null) {
                this.strokePaint.setColor(Color.WHITE);
                this.strokePaint.setShader(this.shader);
            }
        }
        if (this.pathEffect != null) {
            this.strokePaint.setPathEffect(this.pathEffect);
        }

        // A shadow layer is added only for a positive radius, converted from dp like the widths,
        // and centred under the stroke with no offset.
        if (shadowRadius > 0) {
            this.strokePaint.setShadowLayer(DensityUtils.dpToPx(this.context, this.shadowRadius), 0, 0, this.shadowColor);
        }

        this.outlinePaint = new Paint();
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setDither(true);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(this.outlineColor);
        this.outlinePaint.setStrokeWidth(DensityUtils.dpToPx(this.context, this.outlineWidthDp));

        this.highlightPaint = new Paint();
        this.highlightPaint.setDither(true);
        this.highlightPaint.setColor(Color.WHITE);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStrokeWidth(DensityUtils.dpToPx(this.context, 30F));
        this.highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        this.clearPaint = new Paint();
        // CLEAR mode makes drawPaint reset every pixel of a canvas to transparent, which is done
        // before each repaint.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.path = new Path();
        this.matrix = new Matrix();
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    @Override
    public final void draw(boolean forMask) {
        // Mask mode adds the stroke to the target without clearing it or using the base bitmap,
        // and it ignores the finished flag.
        if (forMask) {
            // Draw the current stroke on top of what the target canvas already holds
            if (this.path != null) {
                // The outline is drawn first so the stroke paints over it, leaving the outline
                // visible only where it is wider than the stroke.
                if (this.outlineEnabled) {
                    this.targetCanvas.drawPath(this.path, this.outlinePaint);
                }
                if (this.lineEnabled) {
                    this.targetCanvas.drawPath(this.path, this.strokePaint);
                }
            }
            if ((this.points != null) && (this.points.size() > 0)) {
                for (int i = 0; i < this.points.size(); i++) {
                    if (this.points.get(i).getBitmap() != null) {
                        // Example: a 40x40 bitmap, scale 0.5, point (100,200) and offset
                        // (-10,-10). setScale about the pivot (20,20) maps the corners 0 and 40 to
                        // 10 and 30, and the translate adds (90,190), so the stamp covers
                        // (100,200) to (120,220). The pivot uses integer halves, so a width of 41
                        // pivots at 20.
                        this.matrix.setScale(this.scale, this.scale, (this.points.get(i).getBitmap().getWidth() / 2), (this.points.get(i).getBitmap().getHeight() / 2));
                        this.matrix.postTranslate(this.points.get(i).x + this.points.get(i).offsetX, this.points.get(i).y + this.points.get(i).offsetY);
                        // Rotation pivots on the point's own x and y, not on the position shifted
                        // by the offset.
                        if (this.rotateEnabled) {
                            this.matrix.postRotate(this.points.get(i).getRotate(), this.points.get(i).x, this.points.get(i).y);
                        }
                        this.targetCanvas.drawBitmap(this.points.get(i).getBitmap(), this.matrix, this.highlightPaint);
                    }
                }
            }
            return;
        }

        if (this.needsRedraw) {
            // The base snapshot is replaced by a copy of the mask bitmap drawn at the origin.
            this.baseCanvas.drawPaint(this.clearPaint);
            this.baseCanvas.drawBitmap(this.maskBitmap, 0, 0, this.highlightPaint);
            this.needsRedraw = !this.needsRedraw;
        }
        if (!this.finished) {
            // Full redraw: restore the base bitmap, then draw the stroke
            this.targetCanvas.drawPaint(this.clearPaint);
            this.targetCanvas.drawBitmap(this.baseBitmap, 0, 0, this.highlightPaint);
            if (this.path != null) {
                if (this.outlineEnabled) {
                    this.targetCanvas.drawPath(this.path, this.outlinePaint);
                }
                if (this.lineEnabled) {
                    this.targetCanvas.drawPath(this.path, this.strokePaint);
                }
            }
            // The same stamping transform as in mask mode, drawn here over the fresh base.
            if ((this.points != null) && (this.points.size() > 0)) {
                for (int i = 0; i < this.points.size(); i++) {
                    if (this.points.get(i).getBitmap() != null) {
                        this.matrix.setScale(this.scale, this.scale, (this.points.get(i).getBitmap().getWidth() / 2), (this.points.get(i).getBitmap().getHeight() / 2));
                        this.matrix.postTranslate(this.points.get(i).x + this.points.get(i).offsetX, this.points.get(i).y + this.points.get(i).offsetY);
                        if (this.rotateEnabled) {
                            this.matrix.postRotate(this.points.get(i).getRotate(), this.points.get(i).x, this.points.get(i).y);
                        }
                        this.targetCanvas.drawBitmap(this.points.get(i).getBitmap(), this.matrix, this.highlightPaint);
                    }
                }
            }
            // finished is set only after drawing, so this last frame is still painted before later
            // full draws are skipped.
            if (this.completeOnDraw) {
                this.finished = true;
            }
        }
    }
}
