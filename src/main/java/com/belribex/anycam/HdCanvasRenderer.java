/*
 * Composes a layered picture into the caller's target bitmap from an HdCanvas description. For
 * each SubHdCanvas, renderSubHdList decodes the image (cropped to its visible part and subsampled
 * when possible) and can run it through FilterRenderer. It then draws the shadow, border,
 * background colour or gradient, SVG-masked or tiled or stretched image, text overlays and
 * rounded-corner cutouts onto a Canvas over target. Callers construct it, set the public target,
 * paint and scale fields, and then call renderSubHdList; saveBitmap can then write the result as
 * JPEG and notify the SaveListener. Masks and corners rely on saveLayer plus PorterDuff DST_OUT
 * erasing.
 */
package com.belribex.anycam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.Log;

import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;
import com.belribex.entity.HdCanvas;
import com.belribex.entity.SubHdCanvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HdCanvasRenderer {

    private final String tag = HdCanvasRenderer.class.getSimpleName();
    private final boolean debugEnabled = false;
    private Context context;
    /**
     * Output bitmap that every sub-canvas is drawn into. It must be assigned before
     * renderSubHdList, which builds a fresh Canvas over it for each entry and also uses its width
     * for text scaling and for full-size background layers.
     */
    public Bitmap target;
    private FilterData filterData;
    private AdjustmentData adjustmentData;
    private String effects;

    public Canvas drawCanvas;
    public HdCanvas hdCanvas;
    /**
     * Factor from layout units to target pixels: layout rectangles, border widths, shadow offsets
     * and svg bounds are multiplied by it. Exactly 1.0 also selects the single-BitmapShader path
     * in drawTiled instead of per-tile drawing.
     */
    public float scale = 1.0f;
    /**
     * Shared paint used for plain bitmap draws and plain rect backgrounds; it must be set before
     * rendering. Its shader and colour are saved for each entry and restored afterwards, and its
     * alpha is reset to 255.
     */
    public Paint paint;

    /**
     * Optional callback that saveBitmap invokes only after the JPEG has been written and the
     * stream closed.
     */
    public SaveListener listener;

    public interface SaveListener {
        public void onSaved();
    }

    /**
     * Stores the inputs only: target, paint and scale are public fields set separately. The filter
     * data, adjustment data and effects string are handed unchanged to every FilterRenderer
     * created during rendering.
     */
    public HdCanvasRenderer(Context context, HdCanvas hdCanvas, FilterData filterData,AdjustmentData adjustmentData,String effects) {
        this.hdCanvas = hdCanvas;
        this.context = context;
        this.filterData = filterData;
        this.adjustmentData = adjustmentData;
        this.effects = effects;
    }


    /** 批量渲染所有子画布（包含全屏背景） */
    // 渲染所有子画布元素
    public final void renderSubHdList() {
        // A null list renders nothing. Entries are drawn in list order onto the same target, so
        // later entries paint over earlier ones.
        if (hdCanvas.getSubHdList() == null) return;

        for (int i = 0; i < hdCanvas.getSubHdList().size(); i++) {
            SubHdCanvas subHdCanvas = hdCanvas.getSubHdList().get(i);
            Bitmap cropImg = null;
            RectF imgLTRB = subHdCanvas.getImageLTRB();
            // Moves the image rect from padded sub-canvas coordinates into content coordinates by
            // subtracting the left and top paddings; for example, left 30 with padding 10 becomes
            // 20. The rect is written back, so every later getImageLTRB read in this iteration,
            // including those inside getImageInfo, sees the shifted values.
            if (imgLTRB != null) {
                imgLTRB.left -= (float) subHdCanvas.getCanvasPaddings().left;
                imgLTRB.top -= (float) subHdCanvas.getCanvasPaddings().top;
                imgLTRB.right -= (float) subHdCanvas.getCanvasPaddings().left;
                imgLTRB.bottom -= (float) subHdCanvas.getCanvasPaddings().top;
                subHdCanvas.setImageLTRB(imgLTRB);
            }
            if (subHdCanvas.getImagePath() != null || subHdCanvas.getImageByte() != null) {
                // Tiled images (an svg with a tile mode, or an image tile mode) need the whole
                // picture, so they are decoded at full resolution with no crop rect. Everything
                // else goes through the cropping branch, which decodes only the visible part at a
                // reduced sample size.
                if (subHdCanvas.getSvgString() != null && subHdCanvas.getSvgTileMode() != null ||
                        subHdCanvas.getImageTileMode() != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    cropImg = decodeBitmap(subHdCanvas.getImagePath(),
                            subHdCanvas.getImageByte(), null, options);
                } else {
                    // crop bitmap
                    String imagePath = subHdCanvas.getImagePath();
                    // Only for local file paths, the entry is skipped when the file is missing or
                    // empty, when there is no image rect, or when the displayed image is at most
                    // one pixel wide or high. Asset paths and byte arrays bypass these checks and
                    // rely on getImageLTRB being set.
                    if (imagePath != null && isFileSrc(imagePath)) {
                        if (subHdCanvas.getImagePath() != null &&
                                !subHdCanvas.getImagePath().equals("")) {

                            File f = new File(subHdCanvas.getImagePath());
                            if (!f.exists() || f.length() <= 0) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                        if (imgLTRB == null) {
                            continue;
                        }
                        float imgw =
                                Math.abs(imgLTRB.right - imgLTRB.left);
                        float imgh =
                                Math.abs(imgLTRB.bottom - imgLTRB.top);
                        if (imgw <= 1 || imgh <= 1) {
                            continue;
                        }
                    }
                    // Index layout of the info list: 0-1 are the source size from the header, 2-3
                    // the content size of the sub-canvas, 4-5 the displayed image size, and 6 the
                    // rounded diagonal of the content area.
                    List<Integer> imgws = this.getImageInfo(subHdCanvas);
                    int outWidth = imgws.get(0);
                    int outHeight = imgws.get(1);
                    int cvw = imgws.get(2);
                    int cvh = imgws.get(3);
                    int imgwidth = imgws.get(4);
                    int imgHeight = imgws.get(5);
                    int cr = imgws.get(6);
                    // Source pixels per displayed pixel on each axis, used to map the visible
                    // window into source coordinates; an 800-pixel source shown 400 wide gives 2.
                    // Negative ratios fall back to 1.
                    float scleX = (float) outWidth / (float) imgwidth;
                    float scleY = (float) outHeight / (float) imgHeight;
                    if (scleX < 0) {
                        scleX = 1.0f;
                    }
                    if (scleY < 0) {
                        scleY = 1.0f;
                    }


                    RectF ltrb = null;
                    float lx = 0;
                    float ty = 0;
                    float rx = 0;
                    float by = 0;
                    // Builds the visible window of the displayed image in image-local coordinates.
                    // Negative left and top offsets become positive start positions, the end is
                    // start plus content size, and the end is trimmed when the image stops inside
                    // the content area. Example: rect -50,-20,350,420 in a 300x400 area gives the
                    // window 50,20,350,420.
                    ltrb = subHdCanvas.getImageLTRB();
                    lx = ltrb.left;
                    ty = ltrb.top;
                    rx = (-lx + (float) cvw);
                    by = (-ty + (float) cvh);
                    lx *= -1f;
                    ty *= -1f;
                    lx = (int) lx;
                    ty = (int) ty;
                    rx = (int) rx;
                    by = (int) by;
                    // An image placed at a positive offset is visible from its own origin, so
                    // start positions are clamped to zero.
                    if (lx < 0) {
                        lx = 0;
                    }
                    if (ty < 0) {
                        ty = 0;
                    }
                    if (subHdCanvas.getImageLTRB().right < cvw) {
                        rx -= Math.abs(cvw - subHdCanvas.getImageLTRB().right);
                    }
                    if (subHdCanvas.getImageLTRB().bottom < cvh) {
                        by -= Math.abs(cvh - subHdCanvas.getImageLTRB().bottom);
                    }
                    // For rotated images the window widens so that pixels rotated into view are
                    // still decoded. Left starts at zero, and top also resets to zero when the
                    // image overhangs the top. Width becomes the full image width when the right
                    // overhang is within cr or the image starts past the area; otherwise it
                    // reaches cr beyond the area. An image overhanging the bottom keeps its full
                    // height.
                    if (subHdCanvas.getImageAngle() != 0) {
                        if (subHdCanvas.getImageLTRB().left < 0) {
                            lx = 0;
                        }
                        if (subHdCanvas.getImageLTRB().right > cvw) {
                            if ((subHdCanvas.getImageLTRB().right - cvw <= cr)) {
                                rx = subHdCanvas.getImageLTRB().right - subHdCanvas.getImageLTRB().left;
                            } else if (subHdCanvas.getImageLTRB().left > cvw) {
                                rx = subHdCanvas.getImageLTRB().right - subHdCanvas.getImageLTRB().left;
                            } else {
                                rx = ((cvw - subHdCanvas.getImageLTRB().left) + cr);
                            }
                        }
                        if (subHdCanvas.getImageLTRB().top < 0) {
                            if (subHdCanvas.getImageLTRB().top * -1 <= cr) {
                                ty = 0;
                            } else {
                                ty = 0;
                                if (subHdCanvas.getImageAngle() < 90) {
                                    float diff = subHdCanvas.getImageLTRB().top - (float) Math.cos((90 - subHdCanvas.getImageAngle()));
                                }
                            }
                        }
                        if (subHdCanvas.getImageLTRB().bottom > cvh) {
                            by = subHdCanvas.getImageLTRB().bottom - subHdCanvas.getImageLTRB().top;
                        }


                    }
                    // Scales the window into source pixels with rounding; the example window above
                    // with factor 2 on both axes becomes 100,40,700,840.
                    Rect r = new Rect(((int) (lx * scleX + 0.5f)), ((int) (ty * scleY + 0.5f)), ((int) (rx * scleX + 0.5f)), ((int) (by * scleY + 0.5f)));


                    //解码、处理bitmap
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The sample size works out to the source-to-display ratio divided by scale,
                    // taken on the width when the area is not wider than tall and on the height
                    // otherwise. For example, a 2400-wide source shown 600 wide at scale 1 gives
                    // round(300/600*2400/300) = 4. Values below 1 decode at full size in
                    // BitmapFactory.
                    List<Integer> imgInfo = this.getImageInfo(subHdCanvas);
                    int outWidth2 = imgInfo.get(0);
                    int outHeight2 = imgInfo.get(1);
                    int cvw2 = imgInfo.get(2);
                    int cvh2 = imgInfo.get(3);
                    int imgwidth2 = imgInfo.get(4);
                    int imgHeight2 = imgInfo.get(5);
                    int simpleSize = 1;
                    if (cvw2 <= cvh2) {
                        simpleSize = Math.round(((float) cvw2 / imgwidth2) * outWidth2 / (cvw2 * scale));
                    } else {
                        simpleSize = Math.round(((float) cvh2 / imgHeight2) * outHeight2 / (cvh2 * scale));
                    }
                    options.inSampleSize = simpleSize;
                    //解码
                    cropImg = decodeBitmap(subHdCanvas.getImagePath(),
                            subHdCanvas.getImageByte(), r, options);
                }
            }


            //FX effects 创建滤镜效果图
            Bitmap effectImg = null;
            // A nonzero postProcess runs the decoded image through a FilterRenderer; onResume
            // comes before applyFilter and release after it. A null decode or a null filter result
            // leaves the unfiltered image in use.
            if (subHdCanvas.getPostProcess() != 0) {
                if (cropImg != null) {
                    FilterRenderer renderer = new FilterRenderer(this.context, cropImg, false,effects);
                    renderer.onResume();
                    effectImg = renderer.applyFilter(filterData,adjustmentData);
                    renderer.release();
                }
                if (effectImg == null) {
                    effectImg = cropImg;
                }
            } else {
                effectImg = cropImg;
            }

            //已确定的画布区域
            List<Integer> imgInfo = this.getImageInfo(subHdCanvas);
            int outWidth = 0;
            int outHeight = 0;
            int cvw = 0;
            int cvh = 0;
            int imgwidth = 0;
            int imgHeight = 0;
            int cr = 0;
            // getImageInfo returns null when the entry has neither a path nor bytes, so for
            // colour-only or text-only entries all these layout values stay zero.
            if (imgInfo != null) {
                outWidth = imgInfo.get(0);
                outHeight = imgInfo.get(1);
                cvw = imgInfo.get(2);
                cvh = imgInfo.get(3);
                imgwidth = imgInfo.get(4);
                imgHeight = imgInfo.get(5);
                cr = imgInfo.get(6);
            }
            Rect margins = hdCanvas.getMargins();
            // Full-canvas entries ignore the document margins, so their boxes start at the canvas
            // edge.
            if (subHdCanvas.isFullHdCanvas()) {
                margins = new Rect(0, 0, 0, 0);
            }

            // l, t, r, b start as the content box of the sub-canvas in layout units: the canvas
            // rect inset by its paddings and offset by the margins.
            float l = subHdCanvas.getCanvasLTRB().left +
                    subHdCanvas.getCanvasPaddings().left + margins.left;
            float t = subHdCanvas.getCanvasLTRB().top +
                    subHdCanvas.getCanvasPaddings().top + margins.top;
            float r = subHdCanvas.getCanvasLTRB().right -
                    subHdCanvas.getCanvasPaddings().right + margins.right;
            float b = subHdCanvas.getCanvasLTRB().bottom -
                    subHdCanvas.getCanvasPaddings().bottom + margins.bottom;
            Rect destRect2 = new Rect(((int) (l * scale)), ((int) (t * scale)), ((int) (r * scale)), ((int) (b * scale)));
            if (imgLTRB == null) {
                imgLTRB = new RectF();
            }
            // Shrinks the content box to where the image actually lies when the image sits inside
            // it. Example: canvas left 0, padding 10, image 20..280 in a 300-wide area, canvas
            // right 320 gives a box from 30 to 290, exactly the image's 260-unit width.
            if (imgLTRB.left > 0) {
                l = l + imgLTRB.left;
            }
            if (imgLTRB.top > 0) {
                t = t + imgLTRB.top;
            }
            if (imgLTRB.right < cvw) {
                r = r - Math.abs(cvw - imgLTRB.right);
            }
            if (imgLTRB.bottom < cvh) {
                b = b - Math.abs(cvh - imgLTRB.bottom);
            }
            // For rotated images the box is rebuilt from the image rect itself so the whole
            // rotated image is drawn. Width follows the same overhang rules as the crop window,
            // with a negative left offset subtracted. The box is then pulled left and up by
            // negative offsets and extended down by any bottom overhang.
            if (subHdCanvas.getImageAngle() != 0) {
                float wd = Math.abs(r - l);
                if (imgLTRB.right > cvw) {
                    if ((imgLTRB.right - cvw <= cr)) {
                        wd = imgLTRB.right - imgLTRB.left;
                    } else if (imgLTRB.left > cvw) {
                        wd = imgLTRB.right - imgLTRB.left;
                    } else {
                        wd = ((cvw - imgLTRB.left) + cr);
                    }

                    if (imgLTRB.left < 0) {
                        wd += imgLTRB.left;
                    }
                }
                r = l + wd;
                float lf = 0;
                if (imgLTRB.left < 0) {
                    lf = imgLTRB.left * -1;
                    l = l - lf;
                }
                if (imgLTRB.top < 0) {
                    t = t - (imgLTRB.top * -1);
                }
                float diff = 0;
                if (imgLTRB.bottom > cvh) {
                    diff = imgLTRB.bottom - cvh;
                }
                b = b + diff;
            }
            // destRect is the scaled output rectangle shared by the image, plain background,
            // border, shadow and corner cutout.
            Rect destRect = new Rect(((int) (l * scale)), ((int) (t * scale)), ((int) (r * scale)), ((int) (b * scale)));

            // Gives the default rotation pivot, the image's top-left corner in output pixels; only
            // its left and top are used for the pivot.
            Rect imgFullRect = new Rect(
                    ((int)((subHdCanvas.getCanvasLTRB().left + subHdCanvas.getCanvasPaddings().left + margins.left
                            + imgLTRB.left) * scale)),
                    ((int)((subHdCanvas.getCanvasLTRB().top + subHdCanvas.getCanvasPaddings().top + margins.top
                            + imgLTRB.top) * scale)),
                    ((int)(imgLTRB.right * scale)),
                    ((int)(imgLTRB.bottom * scale)));
            Log.e("Matrix","imgFullRect: "+imgFullRect);
            PointF pf = new PointF(imgFullRect.left, imgFullRect.top);// 旋转中心
            // An explicit rotation point is measured from the content origin of the sub-canvas and
            // replaces the default pivot.
            if (subHdCanvas.getRotationPoint() != null) {
                pf = new PointF(
                        ((subHdCanvas.getCanvasLTRB().left + subHdCanvas.getCanvasPaddings().left + margins.left
                                + subHdCanvas.getRotationPoint().x) * scale),
                        ((subHdCanvas.getCanvasLTRB().top + subHdCanvas.getCanvasPaddings().top + margins.top
                                + subHdCanvas.getRotationPoint().y) * scale));
            }

            // A new Canvas for each entry means the rotation and mirror below affect only this
            // entry and never need undoing. A positive angle rotates the drawn content around the
            // pivot.
            Canvas canvas = new Canvas(target);
            Paint paint2 = this.paint;
            float a = subHdCanvas.getImageAngle();
            canvas.rotate(a, pf.x, pf.y);// 正负影响旋转角度
            // Mirroring flips horizontally about the centre of destRect, in the already rotated
            // coordinate system.
            if (subHdCanvas.isMirror()) {
                canvas.scale(-1, 1, (destRect.left + destRect.right) / 2, (destRect.top + destRect.bottom) / 2);
            }
            // Image alpha goes on the shared paint, for example 0.5 gives 127. The paint's current
            // shader and colour are captured next so they can be restored at the end of the
            // iteration.
            paint2.setAlpha((int) (255f * subHdCanvas.getImageAlpha()));

            Shader shader = paint2.getShader();
            int color = paint2.getColor();

            // shadow
            float[] shadow = subHdCanvas.getShadowLayer();
            // The shadow is a fill in a transparent colour with a shadow layer, so only the shadow
            // appears. It is offset by dx,dy and blurred by the radius, all scaled, in the colour
            // stored in the fourth element. Its shape is destRect grown by the border width,
            // rounded with the entry's corner radii or left square.
            if (shadow != null) {
                float borderWidth = subHdCanvas.getBorderWidth();
                float[] conners = subHdCanvas.getRoundCorners();
                Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                float dx = shadow[0] * this.scale;
                float dy = shadow[1] * this.scale;
                float radius = shadow[2] * this.scale;
                shadowPaint.setColor(Color.TRANSPARENT);
                shadowPaint.setShadowLayer(radius, dx, dy, (int) shadow[3]);
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD); // 设置填充方式为奇偶规则

                RectF rf = new RectF(destRect.left, destRect.top, destRect.right, destRect.bottom);
                if (borderWidth != 0) {
                    rf.left = rf.left - borderWidth * this.scale;
                    rf.top = rf.top - borderWidth * this.scale;
                    rf.right = rf.right + borderWidth * this.scale;
                    rf.bottom = rf.bottom + borderWidth * this.scale;
                }
                if (conners == null) {
                    conners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                }
                path.addRoundRect(rf, conners, Path.Direction.CW);
                // 绘制重叠的圆角矩形阴影
                canvas.drawPath(path, shadowPaint);
            }

            // border
            float borderWidth = subHdCanvas.getBorderWidth();
            // The border is a solid rect grown by borderWidth*scale on every side and drawn before
            // the image, so the image covers its middle and a frame remains; width 2 at scale 3
            // adds 6 pixels per side.
            if (borderWidth != 0) {
                int bc = subHdCanvas.getBorderColor();
                Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rectPaint.setStyle(Paint.Style.FILL);
                rectPaint.setColor(bc);
                float lref = destRect.left - borderWidth * this.scale;
                float topf = destRect.top - borderWidth * this.scale;
                float right = destRect.right + borderWidth * this.scale;
                float bottom = destRect.bottom + borderWidth * this.scale;
                RectF rf = new RectF(lref, topf, right, bottom);
                canvas.drawRect(rf, rectPaint);
            }

            // Svg Pathtemplate
            RectF svgLTRB = subHdCanvas.getSvgLTRB();
            // Scales the svg bounds to output pixels in place on the rect returned by getSvgLTRB.
            if (svgLTRB != null) {
                svgLTRB.left = svgLTRB.left * this.scale;
                svgLTRB.top = svgLTRB.top * this.scale;
                svgLTRB.right = svgLTRB.right * this.scale;
                svgLTRB.bottom = svgLTRB.bottom * this.scale;
            }

            //获取svg模板path
            Path svgPathTemplate = null;
            String svgData = subHdCanvas.getSvgString();
            float svgCanvasWidth = subHdCanvas.getSvgCanvasWidth();
            float svgCanvasHeight = subHdCanvas.getSvgCanvasHeight();
            PorterDuff.Mode porterDuffMode = subHdCanvas.getPorterDuffMode();
            // The svg path is fitted to svgLTRB when present and otherwise to destRect.
            // getSvgPathTemplate uses only the width and height of that rect, not its position.
            if (svgData != null) {
                if (svgLTRB != null) {
                    Rect rc = new Rect((int)svgLTRB.left,(int)svgLTRB.top,(int)svgLTRB.right,(int)svgLTRB.bottom);
                    svgPathTemplate = getSvgPathTemplate(svgData, svgCanvasWidth, svgCanvasHeight, rc, porterDuffMode);
                } else {
                    svgPathTemplate = getSvgPathTemplate(svgData, svgCanvasWidth, svgCanvasHeight, destRect, porterDuffMode);
                }
            }

            //背景色
            int[] groundColors = subHdCanvas.getImageBgColor();
            SubHdCanvas.GradientMode gradientMode = subHdCanvas.getGradientMode();
            SubHdCanvas.Orientation orientation = subHdCanvas.getOrientation();
            // 判断是否需要绘制背景色
            if (groundColors != null && groundColors.length != 0) {
                if (svgPathTemplate != null) {
                    Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    if (porterDuffMode == PorterDuff.Mode.DST_IN) {
                        applyGradient(groundColors, gradientMode, orientation, null, svgPathTemplate, gradientPaint);
                        canvas.drawPath(svgPathTemplate, gradientPaint);
                    } else {
                        //创建一个新的图层
                        RectF rectF = new RectF(0, 0, this.target.getWidth(), this.target.getHeight());
                        Paint paint1 = new Paint();
                        int layoutId = canvas.saveLayer(rectF, paint1, Canvas.ALL_SAVE_FLAG);
                        // The shader from before applyGradient is put back before the erase, so
                        // the DST_OUT pass draws the path with the paint's earlier shader and only
                        // the gradient fill uses the new one.
                        Shader gradientShader = gradientPaint.getShader();
                        applyGradient(groundColors, gradientMode, orientation, null, svgPathTemplate, gradientPaint);
                        canvas.drawRect(rectF, gradientPaint);
                        gradientPaint.setShader(gradientShader);
                        // 用 DST_OUT 挖空 svg 路径区域
                        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        canvas.drawPath(svgPathTemplate, gradientPaint);
                        //恢复图层
                        canvas.restoreToCount(layoutId);
                        gradientPaint.setXfermode(null);
                    }
                } else {
                    // Without an svg path the colour or gradient fills destRect using the shared
                    // paint. A single colour goes through setColor, which replaces the paint's
                    // alpha, so the image alpha is applied again afterwards.
                    applyGradient(groundColors, gradientMode, orientation, new RectF(destRect.left, destRect.top, destRect.right, destRect.bottom), null, paint2);
                    canvas.drawRect(destRect, paint2);
                    paint2.setAlpha((int) (255f * subHdCanvas.getImageAlpha()));
                }
            }


            int number3 = 0;
            //圆角
            float[] conners = subHdCanvas.getRoundCorners();

            RectF rectF = null;
            // When corner radii exist, a layer the size of destRect opens before the image and
            // texts, so the later corner cutout erases only pixels drawn for this entry.
            if (null != conners) {
                rectF = new RectF();
                rectF.left = destRect.left;
                rectF.top = destRect.top;
                rectF.right = destRect.right;
                rectF.bottom = destRect.bottom;
                Paint paint = new Paint();
                paint.setXfermode(null);
                //创建一个新的图层
                number3 = canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
            }


            // 绘制处理过的图片bitmap
            if (effectImg != null) {
                SubHdCanvas.SvgTileMode svgTileMode = subHdCanvas.getSvgTileMode();
                Shader.TileMode tileMode = subHdCanvas.getImageTileMode();
                // 是否复合图案和Svg模板
                boolean isDrawSvg = false;
                // Svg masking with the entry's own svg tile mode needs a path, svg bounds and a
                // tile mode; both the image area and the mask area are then svgLTRB.
                if (svgPathTemplate != null && svgLTRB != null && svgTileMode != null) {
                    isDrawSvg = true;
                }
                if (isDrawSvg) {
                    this.drawSvgMasked(canvas, porterDuffMode, svgTileMode,
                            effectImg, svgPathTemplate , svgLTRB, svgLTRB);
                } else {
                    // Otherwise, an image tile mode tiles over destRect, and an svg path with
                    // bounds stretches the image over destRect masked in FITXY style. The plain
                    // case stretches the image into destRect with the shared paint.
                    if (tileMode != null) {
                        this.drawTiled(canvas, effectImg, destRect, null, paint2);
                    } else if (svgPathTemplate != null && svgLTRB != null) {
                        SubHdCanvas.SvgTileMode stm = SubHdCanvas.SvgTileMode.FITXY;
                        this.drawSvgMasked(canvas, porterDuffMode, stm,
                                effectImg, svgPathTemplate, new RectF(destRect.left, destRect.top, destRect.right, destRect.bottom), svgLTRB);
                    } else {
                        canvas.drawBitmap(effectImg, null, destRect, paint2);
                    }
                }
            }
            // Texts are drawn inside any corner layer, so corners clip them too. Their scale is
            // the target width over the sub-canvas right edge, for example 1080 / 360 = 3.
            if (subHdCanvas.getHdTextInfos() != null) {
                float widthScale = (float) target.getWidth() / subHdCanvas.getCanvasLTRB().right;
                TextOverlayRenderer.drawTexts(this.context, canvas,
                        subHdCanvas.getHdTextInfos(), widthScale);
            }

            // An EVEN_ODD path of the rectangle plus the rounded rectangle covers only the four
            // corner areas outside the curves. DST_OUT clears them in the layer before
            // restoreToCount merges it back onto target.
            if (conners != null) {
                //把画布上圆角外的多余的透明部分剪切掉
                Path p = new Path();
                p.setFillType(Path.FillType.EVEN_ODD); // 设置填充方式为奇偶规则
                // 构建由大矩形和小矩形之间区域闭环组成的 Path
                p.addRect(rectF, Path.Direction.CW);
                p.addRoundRect(rectF, conners, Path.Direction.CW);
                // 绘制重叠的圆角矩形
                // 创建混合模式为DST_OUT的PorterDuffXfermode
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // 设置绘制模式
                paint.setStyle(Paint.Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawPath(p, paint);
                //恢复图层
                canvas.restoreToCount(number3);
            }

            // Restores the shared paint so the next entry starts with the earlier shader and
            // colour and full alpha.
            paint2.setShader(shader);
            paint2.setColor(color);
            paint2.setAlpha(255);
            // The drawn image is recycled right after use; when no filter ran, this is the decoded
            // crop itself.
            if (effectImg != null) {
                try {
                    effectImg.recycle();
                } catch (Exception e) {
                }
            }

        }

    }


    /**
     * 解析 SVG Path 数据并适配到目标区域尺寸。
     *
     * @param svgPath      SVG Path 数据字符串
     * @param svgWidth     SVG 原始宽度
     * @param svgHeight    SVG 原始高度
     * @param parentRect   目标矩形 [left, top, right, bottom]
     * @param porterDuffMode PorterDuff.Mode
     * @return 适配后的 Path
     */
    private static Path getSvgPathTemplate(
            String svgPath,
            float svgWidth,
            float svgHeight,
            Rect parentRect,
            PorterDuff.Mode porterDuffMode
    ) {
        // —— 1) 解析 svg path
        Path path = SvgPathParser.parsePath(svgPath);

        // —— 2) 按目标区域尺寸缩放
        int targetW = Math.abs(parentRect.right - parentRect.left);
        // Only the target width and height matter here. fitPathToBounds is asked to keep the
        // aspect ratio for every mode except DST_OUT.
        int targetH = Math.abs(parentRect.bottom - parentRect.top);
        boolean keepRatio = (porterDuffMode != PorterDuff.Mode.DST_OUT);
        return SvgPathParser.fitPathToBounds(
                path,
                svgWidth, svgHeight,
                targetW, targetH,
                keepRatio
        );
    }


    /**
     * One colour sets the paint colour and leaves its shader as it was. With several colours, the
     * gradient spans ltrb, or the bounds of svgPath when ltrb is null; with neither, the paint's
     * shader becomes null. Linear gradients run between the corners or edges named by the
     * orientation with evenly spaced colours. Radial gradients are centred on the rect with the
     * larger half-side as radius, so 200x100 gives 100.
     */
    private static void applyGradient(int[] colors, SubHdCanvas.GradientMode gradientMode, SubHdCanvas.Orientation orientation, RectF ltrb, Path svgPath, Paint p) {
        Shader shader = null;
        if (colors.length == 1) {
            p.setColor(colors[0]);
        } else {
            Shader defaultShader = new Shader();
            if (ltrb == null && svgPath != null) {
                RectF rectF = new RectF();
                svgPath.computeBounds(rectF, true);
                ltrb = rectF;
            }
            if (ltrb != null) {
                if (gradientMode == SubHdCanvas.GradientMode.LINEAR_GRADIENT) {
                    if (orientation == SubHdCanvas.Orientation.LEFT_RIGHT) {
                        //前左后右
                        shader = new LinearGradient(ltrb.left, ltrb.top, ltrb.right, ltrb.top, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.RIGHT_LEFT) {
                        //前右后左
                        shader = new LinearGradient(ltrb.right, ltrb.top, ltrb.left, ltrb.top, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.TOP_BOTTOM) {
                        //前上后下
                        shader = new LinearGradient(ltrb.left, ltrb.top, ltrb.left, ltrb.bottom, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.BOTTOM_TOP) {
                        shader = new LinearGradient(ltrb.left, ltrb.bottom, ltrb.left, ltrb.top, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.TL_BR) {
                        //前左上后右下
                        shader = new LinearGradient(ltrb.left, ltrb.top, ltrb.right, ltrb.bottom, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.TR_BL) {
                        shader = new LinearGradient(ltrb.right, ltrb.top, ltrb.left, ltrb.bottom, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.BL_TR) {
                        shader = new LinearGradient(ltrb.left, ltrb.bottom, ltrb.right, ltrb.top, colors, null, Shader.TileMode.CLAMP);
                    } else if (orientation == SubHdCanvas.Orientation.BR_TL) {
                        shader = new LinearGradient(ltrb.right, ltrb.bottom, ltrb.left, ltrb.top, colors, null, Shader.TileMode.CLAMP);
                    } else {
                        // An orientation outside the handled set, or an unhandled gradient mode,
                        // puts the plain Shader instance on the paint instead of a gradient.
                        shader = defaultShader;
                    }
                } else if (gradientMode == SubHdCanvas.GradientMode.RADIAL_GRADIENT) {
                    float cenX = (ltrb.right + ltrb.left) / 2f;
                    float cenY = (ltrb.bottom + ltrb.top) / 2f;
                    float radius = Math.abs((ltrb.right - ltrb.left) / 2f);
                    float radius2 = Math.abs((ltrb.bottom - ltrb.top) / 2f);
                    radius = radius >= radius2 ? radius : radius2;
                    shader = new RadialGradient(cenX, cenY, radius, colors, null, Shader.TileMode.CLAMP);
                } else {
                    shader = defaultShader;
                }
            }
            p.setShader(shader);
        }
    }


    /**
     * 根据不同的 PorterDuff 模式，将 svg 变形后的 path 复合应用到 bitmap 上。
     *
     * @param canvas          画布
     * @param porterDuffMode 复合模式
     * @param tileMode      SVG 平铺模式
     * @param imgBitmap     原始图片
     * @param svgPath       SVG 模板的变形 path
     * @param imageLTRB     图片绘制区域（像素）
     * @param maskLTRB      图层及遮罩的边界（像素）
     */
    private void drawSvgMasked(
            Canvas canvas,
            PorterDuff.Mode porterDuffMode,
            SubHdCanvas.SvgTileMode tileMode,
            Bitmap imgBitmap,
            Path svgPath,
            RectF imageLTRB,
            RectF maskLTRB
    ) {
        // With DST_IN the image shows only inside the path: REPEAT fills the path with tiles,
        // while FITXY stretches the image into imageLTRB on a layer and erases the part of
        // maskLTRB outside the path. With any other mode the image is tiled or stretched across
        // the mask area and the path itself is erased, leaving a hole in its shape.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (porterDuffMode == PorterDuff.Mode.DST_IN) {
            if (tileMode == SubHdCanvas.SvgTileMode.REPEAT) {
                // 平铺模式下直接填充 svgPath
                drawTiled(canvas, imgBitmap, null, svgPath, paint);
            } else if (tileMode == SubHdCanvas.SvgTileMode.FITXY) {
                // 先在一个透明层上画图片、再用 DST_OUT 抠出不需要的部分
                int layerId = canvas.saveLayer(maskLTRB, new Paint(), Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(imgBitmap, null, imageLTRB, paint);
                // 擦除 svgPath 以外的区域
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // Adding maskLTRB under EVEN_ODD turns the path into the area between the rect and
                // the shape. This changes the caller's path object, which is rebuilt for each
                // entry by getSvgPathTemplate.
                svgPath.setFillType(Path.FillType.EVEN_ODD);
                svgPath.addRect(maskLTRB, Path.Direction.CW);
                canvas.drawPath(svgPath, paint);
                // 恢复图层
                canvas.restoreToCount(layerId);
                paint.setXfermode(null);
            }
        }
        else { // 其它模式
            // 新建图层
            int bgLayer = canvas.saveLayer(maskLTRB, new Paint(), Canvas.ALL_SAVE_FLAG);
            // 在图层上填充平铺或拉伸图片
            if (tileMode == SubHdCanvas.SvgTileMode.REPEAT) {
                Rect target = new Rect(
                        (int) maskLTRB.left,
                        (int) maskLTRB.top,
                        (int) maskLTRB.right,
                        (int) maskLTRB.bottom
                );
                drawTiled(canvas, imgBitmap, target, null, paint);
            } else if (tileMode == SubHdCanvas.SvgTileMode.FITXY) {
                canvas.drawBitmap(imgBitmap, null, imageLTRB, paint);
            }
            // 清除操作，裁掉 svgPath 区域
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawPath(svgPath, paint);
            // 恢复图层
            canvas.restoreToCount(bgLayer);
            paint.setXfermode(null);
        }
    }
    /**
     * 在画布上根据 srcRect 或者 path 绘制平铺（Tile）背景，保证每个小瓷砖大小为原图像素大小的缩放倍数。
     *
     * @param canvas   画布
     * @param srcImg   原始图片
     * @param srcRect  目标区域矩形（与 path 二选一）
     * @param path     目标形状 Path（与 srcRect 二选一）
     * @param paint    画笔
     */
    private void drawTiled(Canvas canvas, Bitmap srcImg, Rect srcRect, Path path, Paint paint) {
        // At scale 1, a repeating BitmapShader fills the rect or path directly, with tiles aligned
        // to the canvas origin, and the shader stays on the paint afterwards. At other scales
        // tiles are drawn one by one at the bitmap size times scale. If both the rect and the path
        // are null, nothing is drawn.
        if (scale == 1.0f) {
            // 原始尺寸，直接用 BitmapShader 无缝填充
            BitmapShader shader = new BitmapShader(
                    srcImg,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
            );
            paint.setShader(shader);
            if (srcRect != null) {
                canvas.drawRect(srcRect, paint);
            } else if (path != null) {
                canvas.drawPath(path, paint);
            }
        } else {
            // 缩放后，手动按 tile 大小画出每个小块
            if (srcRect != null) {
                drawClippedTiles(canvas, srcImg, srcRect, null, paint);
            } else if (path != null) {
                drawClippedTiles(canvas, srcImg, null, path, paint);
            }
        }
    }

    /**
     * 按 tile 大小分块画 Bitmap，然后用透明清除将非目标形状区域裁剪掉。
     *
     * @param canvas   要在其上绘制的 Canvas
     * @param srcImg   原始 Bitmap
     * @param srcRect  目标矩形（与 path 二选一）
     * @param path     目标形状 Path（与 srcRect 二选一）
     * @param paint    用于绘制的 Paint
     */
    private void drawClippedTiles(Canvas canvas, Bitmap srcImg, Rect srcRect, Path path, Paint paint) {
        // 当以 path 画平铺时，只保留图片在 path 内的那部分
        int saveCountAfterPaint = 0;
        // For a path, the tiles cover the path's bounding box on a separate layer. DST_OUT with
        // the EVEN_ODD path-plus-bounds shape then clears everything outside the path before that
        // layer is restored. The path object gains the bounds rectangle as a side effect.
        RectF bounds = null;
        if (srcRect == null && path != null) {
            bounds = new RectF();
            path.computeBounds(bounds, true);
            srcRect = new Rect((int) bounds.left, (int) bounds.top,
                    (int) bounds.right, (int) bounds.bottom);
            saveCountAfterPaint = canvas.saveLayer(bounds, new Paint(), Canvas.ALL_SAVE_FLAG);
            // 稍后平铺到这一层上
        }

        // 以网格方式在 srcRect 内按照缩放后 tile 大小着色
        drawBitmapGrid(canvas, srcImg, srcRect, paint);

        // 如果目标是 path，最后把非 path 区域全都清成透明
        if (path != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(bounds, Path.Direction.CW);
            canvas.drawPath(path, paint);
            canvas.restoreToCount(saveCountAfterPaint);
            paint.setXfermode(null);
        }
    }

    /**
     * 网格方式画出所有小块 Bitmap
     */
    private void drawBitmapGrid(Canvas canvas, Bitmap bitmap, Rect srcRect, Paint paint) {
        // Tile size is the bitmap size times scale, truncated. Column and row counts round up so
        // the rect is fully covered, and the last tiles may extend past it. Example: a
        // 100-pixel-wide bitmap at scale 0.5 over 120 pixels gives 50-pixel tiles in 3 columns.
        int tileW = (int) (bitmap.getWidth() * scale);
        int tileH = (int) (bitmap.getHeight() * scale);
        int totalW = Math.abs(srcRect.right - srcRect.left);
        int totalH = Math.abs(srcRect.bottom - srcRect.top);

        // 计算需要水平和垂直各画多少块
        int cols = totalW / tileW + (totalW % tileW == 0 ? 0 : 1);
        int rows = totalH / tileH + (totalH % tileH == 0 ? 0 : 1);

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                Rect dst = new Rect();
                dst.left = srcRect.left + x * tileW;
                dst.top = srcRect.top + y * tileH;
                dst.right = dst.left + tileW;
                dst.bottom = dst.top + tileH;
                canvas.drawBitmap(bitmap, null, dst, paint);
            }
        }
    }

    //保存bitmap
    public final boolean saveBitmap(Bitmap bmp, String file) {
        // Writes JPEG at quality 95 to the given path and returns true. Any exception returns
        // false without calling the listener. The bitmap is left for the caller to manage.
        boolean result = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            if (this.listener != null) {
                this.listener.onSaved();
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Euclidean distance from the origin to (x, y).
     */
    private static float distance(float x, float y) {
        float tox = (float) 0 - x;
        float toy = (float) 0 - y;
        return (float) Math.sqrt((tox * tox + toy * toy));
    }

    //获取子画布数据
    private List<Integer> getImageInfo(SubHdCanvas subHd) {
        // Reads only the image header (inJustDecodeBounds), preferring the path over the bytes, to
        // get the source size. Content size is canvas size minus paddings, and the displayed size
        // comes from getImageLTRB, which must be non-null here. The seventh value is the largest
        // of width, height and diagonal, which is always the diagonal: 300x400 gives 500. Returns
        // null with neither path nor bytes.
        List<Integer> list = null;
        String imgPath = subHd.getImagePath();
        byte[] imgByte = subHd.getImageByte();
        if (imgPath != null || imgByte != null) {
            list = new ArrayList<Integer>();
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inJustDecodeBounds = true;
            decodeBitmap(imgPath, imgByte, null, bfo);
            int outWidth = bfo.outWidth;
            int outHeight = bfo.outHeight;

            int cvw = subHd.getCanvasLTRB().right - subHd.getCanvasLTRB().left -
                    subHd.getCanvasPaddings().left - subHd.getCanvasPaddings().right;
            int cvh = subHd.getCanvasLTRB().bottom - subHd.getCanvasLTRB().top -
                    subHd.getCanvasPaddings().top - subHd.getCanvasPaddings().bottom;
            float imgw = subHd.getImageLTRB().right - subHd.getImageLTRB().left;
            float imgh = subHd.getImageLTRB().bottom - subHd.getImageLTRB().top;
            list.add(outWidth);
            list.add(outHeight);
            list.add(cvw);
            list.add(cvh);
            list.add((int) imgw);
            list.add((int) imgh);
            List<Float> cr = new ArrayList<Float>();
            float cr1 = distance(cvw, 0);
            float cr2 = distance(0, cvh);
            float cr3 = distance(cvw, cvh);
            cr.add(cr1);
            cr.add(cr2);
            cr.add(cr3);
            cr1 = Collections.max(cr);
            list.add((int) cr1);
        }


        return list;
    }

    private static boolean isFileSrc(String src) {
        if (src.startsWith("file://")
                || src.startsWith("/")) {
            return true;
        }
        return false;
    }


    private static Bitmap decodeImage(Context context, String
            path, BitmapFactory.Options options) {
        Bitmap bm = null;
        // Files go to decodeFile. Other paths are opened from assets, and the result is null when
        // the context is null or the asset cannot be opened.
        if (isFileSrc(path)) {
            bm = BitmapFactory.decodeFile(path, options);
        } else {
            if (context != null) {
                InputStream ins = null;
                try {
                    ins = context.getResources().getAssets().open(path);
                } catch (IOException e) {
                    return bm;
                }
                if (options == null) {
                    options = new BitmapFactory.Options();
                }
                Bitmap temp = BitmapFactory.decodeStream(ins, null, options);
                bm = temp;
            }
        }
        return bm;
    }

    /**
     * Returns null when the file or asset cannot be opened; readAllBytes then yields null, so the
     * decode produces no bitmap.
     */
    private static InputStream openImageStream(Context context, String path) {
        InputStream ins = null;
        if (isFileSrc(path)) {
            try {
                ins = new FileInputStream(new File(path));
            } catch (FileNotFoundException e) {
            }
        } else {
            try {
                ins = context.getAssets().open(path);
            } catch (IOException e) {
            }
        }
        return ins;
    }

    private Bitmap decodeBitmap(String imgPath, byte[] imgByte,
                                Rect r, BitmapFactory.Options options) {
        // In bounds-only mode, decodes straight from the path (preferred) or the bytes so the
        // caller can read outWidth and outHeight. Otherwise the whole source is read into memory
        // first so its header can be checked and a region decoded from it.
        if (options.inJustDecodeBounds) {
            if (imgPath != null) {
                return decodeImage(context, imgPath, options);
            } else if (imgByte != null) {
                return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
            }
        }
        byte[] data = null;
        if (imgPath != null) {
            InputStream ins = openImageStream(this.context, imgPath);
            data = readAllBytes(ins);
        } else if (imgByte != null) {
            data = imgByte;
        }
        Bitmap bm = null;
        if (data != null) {
            // A crop rect normally uses BitmapRegionDecoder. The header check below limits that on
            // some API levels: on 21 and 22 only when data[24] is at least 8, on 23 only when
            // data[25] is not 3. Other levels and other formats always try region decoding.
            if (r != null) {
                // 根据系统版本和 PNG 的位深、颜色类型决定是否使用区域解码
                // PNG 第25个字节为位深，第26个字节为颜色类型（3 为调色板）
                boolean googlePng = false;
                if (data[0] == (byte) 0x89 && data[1] == (byte) 0x50
                        && data[2] == (byte) 0x4e && data[3] == (byte) 0x47) {
                    byte bitDep = data[24];
                    byte colorTy = data[25];
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= 21 && sdkVersion <= 23) {
                        if (sdkVersion == 21 || sdkVersion == 22) {
                            if (bitDep < 8) {
                                googlePng = false;
                            } else {
                                googlePng = true;
                            }
                        } else {
                            if (colorTy == 3) {
                                googlePng = false;
                            } else {
                                googlePng = true;
                            }
                        }
                    } else {
                        googlePng = true;
                    }
                } else {
                    googlePng = true;
                }
                if (googlePng) {
                    try {
                        BitmapRegionDecoder dec = BitmapRegionDecoder.newInstance(data, 0, data.length, false);
                        bm = dec.decodeRegion(r, options);
                    } catch (IOException e) {
                    }
                }
            }
            // Full decode is the fallback when region decoding was skipped, threw, or returned
            // null, and it is the only path without a crop rect. Its result is then cropped by
            // hand when it was subsampled or when r does not cover the whole source, using
            // original sizes from a bounds-only recursive call.
            if (bm == null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int simpleSize = options.inSampleSize;
                if (simpleSize != 1 || r != null) {
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inJustDecodeBounds = true;
                    decodeBitmap(imgPath, imgByte, null, options2);
                    int outWidth = options2.outWidth;
                    int outHeight = options2.outHeight;
                    boolean isCrop = true;
                    if (simpleSize == 1
                            && r.left <= 0
                            && r.top <= 0
                            && r.right >= outWidth
                            && r.bottom >= outHeight) {
                        isCrop = false;
                    }
                    // A subsampled bitmap is smaller than the source, so the rect is divided by
                    // the actual shrink factor; a 2400-wide source decoded to 600 gives 4 and maps
                    // 100..700 to 25..175. The width and height are then trimmed so the crop stays
                    // inside the bitmap.
                    if (isCrop) {
                        if (simpleSize != 1) {
                            float sw = (float) outWidth / (float) bm.getWidth();
                            r = new Rect(
                                    (int) ((float) r.left / sw),
                                    (int) ((float) r.top / sw),
                                    (int) ((float) r.right / sw),
                                    (int) ((float) r.bottom / sw));
                        }
                        int x = r.left;
                        int y = r.top;
                        int width = r.right - r.left;
                        if (x + width > bm.getWidth()) {
                            width = bm.getWidth() - x;
                        }
                        int height = r.bottom - r.top;
                        if (y + height > bm.getHeight()) {
                            height = bm.getHeight() - y;
                        }
                        bm = Bitmap.createBitmap(bm, x, y, width, height);
                    }
                }
            }
        }
        return bm;
    }

    /**
     * Copies the stream into memory in 8 KB chunks and closes it. Any failure, including a null
     * stream, is swallowed and returns null.
     */
    private static byte[] readAllBytes(InputStream ins) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] res = null;
        try {
            InputStream bis = null;
            if (ins instanceof BufferedInputStream) {
                bis = (BufferedInputStream) ins;
            } else {
                bis = new BufferedInputStream(ins);
            }
            byte[] buf = new byte[1024 * 8];
            int len = 0;
            while ((len = bis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            res = baos.toByteArray();
        } catch (Exception e) {
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                }
            }
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return res;
    }


}
