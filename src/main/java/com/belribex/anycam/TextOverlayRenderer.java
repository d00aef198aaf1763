/*
 * Renders a list of text overlays onto a Canvas. Each entry gets a scaled box, a solid or gradient
 * text colour, an optional background, an asset font, a shadow and a stroke, and its text is then
 * wrapped to the box and drawn one character at a time. drawTexts creates the paints in static
 * fields, and for each entry it sets the box coordinates and configures the paints before calling
 * wrapText and then drawLines, which read those same fields. The helpers therefore only work
 * inside that loop, after the box and text size are set. wrapText can lower the shared text size,
 * and drawLines uses that reduced size for glyph size and line advance.
 */
package com.belribex.anycam;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.belribex.entity.HdTextInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 水印渲染
 *
 */
public class TextOverlayRenderer {

    private static final String TAG = TextOverlayRenderer.class.getSimpleName();
    /**
     * Main fill paint; its colour or shader comes from the entry's colour list, and wrapText may
     * shrink its size to fit the box.
     */
    private static TextPaint textPaint;
    //描边画笔 和 阴影画笔
    private static TextPaint strokePaint, shadowPaint;
    //矩形背景颜色画笔
    private static Paint backgroundPaint;
    //矩形边框画笔
    private static Paint outlineRect;

    /**
     * Scaled box corners for the entry being drawn, shared with wrapText and drawLines; a second
     * point left of or above the first makes the width or height negative.
     */
    private static int startX, startY, endX, endY;
    //文本矩形宽高
    private static int boxWidth, boxHeight;


    public static void drawTexts(Context context, Canvas canvas, List<HdTextInfo> texts, float scale) {
        // Paints are rebuilt on every call, so nothing carries over between calls, but within one
        // call they are reused for every entry. Shader, shadow layer and stroke colour are reset
        // per entry; text colour, typeface, stroke width and background colour keep the last value
        // set.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //基础颜色
        textPaint.setColor(Color.WHITE);

        //阴影
        shadowPaint = new TextPaint();
        // Drawn first under each glyph, so with a shadow layer set it paints a white glyph plus
        // its shadow; it has no anti-alias flag.
        shadowPaint.setColor(Color.WHITE);

        //矩形背景颜色
        backgroundPaint = new Paint();

        //描边
        strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        outlineRect = new Paint();
        outlineRect.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels rounded to whole pixels, e.g. density 2.625 gives 5.25 +
        // 0.5 = 5.75, truncated to 5.
        outlineRect.setStrokeWidth((int) (context.getResources().getDisplayMetrics().density * 2 + 0.5f));
        outlineRect.setColor(Color.GREEN);

        // A null or empty list draws nothing, but the paints are still cleared below.
        if (texts != null && texts.size() > 0) {
            for (HdTextInfo text : texts) {
                if (text != null) {

                    //起始坐标和结束坐标
                    List<HdTextInfo.PointsBean> points = text.getPoints();
                    // Each entry needs at least two points, the first taken as the start corner
                    // and the second as the end corner; fewer throws IndexOutOfBoundsException.
                    HdTextInfo.PointsBean start = points.get(0);
                    HdTextInfo.PointsBean end = points.get(1);
                    // Casting truncates toward zero, e.g. x = 151 with scale 0.5 gives 75.
                    startX = (int) (start.getX() * scale);
                    startY = (int) (start.getY() * scale);
                    endX = (int) (end.getX() * scale);
                    endY = (int) (end.getY() * scale);


                    //矩形的宽度和高度
                    boxWidth = endX - startX;
                    boxHeight = endY - startY;

                    //字体大小
                    float font_size = text.getFont_size();
                    // Font size is scaled with the same factor as the box so text keeps its size
                    // relative to the box.
                    font_size = font_size * scale;
                    textPaint.setTextSize(font_size);
                    strokePaint.setTextSize(font_size);
                    shadowPaint.setTextSize(font_size);

                    //字体颜色,分为渐变和非渐变
                    textPaint.setShader(null);
                    List<String> colors = text.getColor();
                    if (colors != null && colors.size() > 0) {
                        //颜色值长度 >=2 是线性 径向渐变
                        if (colors.size() >= 2) {
                            String startColorValue = colors.get(0);
                            String endColorValue = colors.get(1);

                            // If either of the first two colours is null, no shader is set and the
                            // previous text colour stays.
                            if (startColorValue != null && endColorValue != null) {
                                //颜色样式 1=>垂直渐变 2=>水平渐变 3=>径向渐变
                                int color_style = text.getColor_style();

                                // Only the x range matters for a horizontal gradient, so the
                                // constant y of boxHeight/2 has no visible effect; CLAMP keeps the
                                // end colours past the box edges.
                                if (color_style == 2) {

                                    //水平渐变
                                    LinearGradient linearGradient = new LinearGradient(startX, (boxHeight / 2), endX, (boxHeight / 2),
                                            Color.parseColor(startColorValue), Color.parseColor(endColorValue), Shader.TileMode.CLAMP
                                    );
                                    textPaint.setShader(linearGradient);

                                } else if (color_style == 1) {

                                    //垂直渐变
                                    LinearGradient linearGradient = new LinearGradient((boxWidth / 2), startY, (boxWidth / 2), endY,
                                            Color.parseColor(startColorValue), Color.parseColor(endColorValue), Shader.TileMode.CLAMP
                                    );
                                    textPaint.setShader(linearGradient);

                                } else if (color_style == 3) {

                                    //径向渐变
                                    float maxRadius;
                                    // The radius is half the longer side using integer division,
                                    // e.g. a 200x100 box at (10,20) gives radius 100 and centre
                                    // (110,70).
                                    if (boxWidth > boxHeight) {
                                        maxRadius = boxWidth / 2;
                                    } else {
                                        maxRadius = boxHeight / 2;
                                    }
                                    int centerX = (boxWidth / 2) + startX;
                                    int centerY = (boxHeight / 2) + startY;
                                    RadialGradient radialGradient = new RadialGradient(centerX, centerY, maxRadius, Color.parseColor(startColorValue),
                                            Color.parseColor(endColorValue), Shader.TileMode.CLAMP);
                                    textPaint.setShader(radialGradient);

                                } else {
                                    // Any other style value falls back to a solid fill with the
                                    // first colour.
                                    textPaint.setColor(Color.parseColor(startColorValue));
                                }

                            }
                        }
                        //单一颜色
                        else {
                            // One colour means a solid fill; Color.parseColor throws
                            // IllegalArgumentException on an unknown string, which is not caught
                            // and ends the whole call.
                            String colorValue = colors.get(0);
                            if (colorValue != null) {
                                textPaint.setColor(Color.parseColor(colorValue));
                            }
                        }
                    }

                    //从assets加载字体
                    String fontPath = text.getFont_name();
                    // Fonts are looked up under the assets "fonts/" folder; a load failure is
                    // caught and printed, and the paints keep their previous typeface.
                    if (fontPath != null) {
                        AssetManager assets = context.getAssets();
                        String font_path = "fonts/" + fontPath;
                        try {
                            Typeface typeface = Typeface.createFromAsset(assets, font_path);
                            if (typeface != null) {
                                textPaint.setTypeface(typeface);
                                strokePaint.setTypeface(typeface);
                                shadowPaint.setTypeface(typeface);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 阴影
                    shadowPaint.clearShadowLayer();
                    // The shadow layer was cleared just above, so it is only set when the flag is
                    // exactly 1 and a colour is given.
                    if (text.getShadow_enabled() == 1) {
                        String shadow_color = text.getShadow_color();
                        if (shadow_color != null) {
                            //阴影透明度
                            float shadow_opacity = text.getShadow_opacity();
                            //透明度
                            int alpha = (int) (shadow_opacity * 255);
                            // Opacity replaces any alpha in the parsed colour, e.g. opacity 0.5
                            // gives alpha 127.
                            int color = Color.parseColor(shadow_color);
                            int colorWithAlpha = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                            //阴影范围 ,描边描边大小 和阴影范围做和
                            float radius = text.getShadow_radius() + strokePaint.getStrokeWidth();
                            // The radius adds the stroke paint's current width, which here is
                            // still the value left by an earlier entry (zero for the first), since
                            // this entry's stroke width is set further down. The sum is then
                            // clamped to the range 0 to 25.
                            if (radius < 0) {
                                radius = 0;
                            }
                            if (radius > 25) {
                                radius = 25f;
                            }
                            float dx = text.getShadow_dx();
                            float dy = text.getShadow_dy();
                            // The shadow is offset by dx and dy in canvas units; these are not
                            // multiplied by scale.
                            shadowPaint.setShadowLayer(radius, dx, dy, colorWithAlpha);
                        }
                    }
                    //背景色也分渐变和非渐变
                    backgroundPaint.setShader(null);
                    List<String> background_color = text.getBackground_color();
                    // The background rectangle is drawn only when the entry has at least one
                    // background colour, and it is drawn before the text so the text sits on top.
                    if (background_color != null && background_color.size() > 0) {

                        if (background_color.size() >= 2) {

                            String startColorValue = background_color.get(0);
                            String endColorValue = background_color.get(1);

                            // The background gradient uses the same colour_style as the text, so
                            // the text and background gradients always share a direction.
                            int color_style = text.getColor_style();
                            if (startColorValue != null && endColorValue != null) {

                                //水平线性渐变
                                if (color_style == 2) {

                                    //水平渐变
                                    LinearGradient linearGradient = new LinearGradient(startX, (boxHeight / 2), endX, (boxHeight / 2),
                                            Color.parseColor(startColorValue), Color.parseColor(endColorValue), Shader.TileMode.CLAMP
                                    );
                                    backgroundPaint.setShader(linearGradient);

                                } else if (color_style == 1) {

                                    //垂直渐变
                                    LinearGradient linearGradient = new LinearGradient((boxWidth / 2), startY, (boxWidth / 2), endY,
                                            Color.parseColor(startColorValue), Color.parseColor(endColorValue), Shader.TileMode.CLAMP
                                    );
                                    backgroundPaint.setShader(linearGradient);

                                } else if (color_style == 3) {

                                    //中心渐变
                                    float maxRadius;
                                    if (boxWidth > boxHeight) {
                                        maxRadius = (boxWidth / 2);
                                    } else {
                                        maxRadius = (boxHeight / 2);
                                    }
                                    int centerX = (boxWidth / 2) + startX;
                                    int centerY = (boxHeight / 2) + startY;
                                    RadialGradient radialGradient = new RadialGradient(centerX, centerY, maxRadius, Color.parseColor(startColorValue),
                                            Color.parseColor(endColorValue), Shader.TileMode.CLAMP);
                                    backgroundPaint.setShader(radialGradient);
                                } else {
                                    // Style values other than 1, 2 or 3 give a solid background in
                                    // the first colour.
                                    backgroundPaint.setColor(Color.parseColor(startColorValue));
                                }
                            }
                        } else {
                            String colorValue = background_color.get(0);
                            if (colorValue != null) {
                                backgroundPaint.setColor(Color.parseColor(colorValue));
                            }
                        }
                        //矩形背景
                        canvas.drawRect(startX, startY, endX, endY, backgroundPaint);
                    }

                    //描边颜色
                    strokePaint.setColor(Color.TRANSPARENT);
                    // Stroke colour defaults to transparent, so without a stroke colour the stroke
                    // pass draws nothing visible, even though its width may still hold an earlier
                    // entry's value.
                    String stroke_color = text.getStroke_color();
                    if (stroke_color != null && !TextUtils.isEmpty(stroke_color)) {
                        strokePaint.setColor(Color.parseColor(stroke_color));
                        //描边粗细
                        float stroke_size = text.getStroke_size();
                        strokePaint.setStrokeWidth(stroke_size);
                    }

                    //绘制文本
                    String tempText = wrapText(text, scale);
                    // wrapText must run first: it returns the text with line breaks inserted and
                    // may have lowered the paint text size, which drawLines reads.
                    drawLines(text, tempText, canvas, scale);

                }
            }
        }

        // Clearing the fields only happens when the loop finishes; an exception thrown inside the
        // loop skips it.
        shadowPaint = null;
        textPaint = null;
        backgroundPaint = null;
        strokePaint = null;

    }

    /**
     * Compiles the pattern on every call and counts non-overlapping matches; callers pass a single
     * space, so it returns the number of spaces.
     */
    private static int countMatches(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private static String wrapText(HdTextInfo text, float scale) {
        // Size captured before wrapping; it is used for the height check and drops by one on each
        // recursive retry.
        float text_size = textPaint.getTextSize();
        // Formatting is redone on every retry, so a date pattern is re-evaluated against the
        // current time each time.
        String tempText = formatText(text.getText_type(), text.getText());
        //尝试缩小字体大小,看看能否容纳到显示框,测试文本是否能够容纳到boxWidth,boxHeight
        float min_font_size = text.getMin_font_size();
        //行间距
        float line_space = text.getLine_space() * scale;
        // Letter spacing is scaled like the font so the width estimates match the scaled box.
        float label_space = text.getLabel_space() * scale;
        // Java's split drops trailing empty strings, so trailing newlines add no paragraphs.
        String[] paragraphs = tempText.split("\\n");
        // Index in tempText where the current paragraph starts. It advances by the paragraph
        // length, one for its newline, and the breaks inserted into it, e.g. "abcdef" split into
        // "abc\ndef" moves it by 6 + 1 + 1 = 8.
        int offset = 0;
        for (String paragraph : paragraphs) {

            String str = paragraph.replace("\n", "");

            // Estimated width is one letter gap per character except the last, minus two gaps per
            // space, plus the measured width, e.g. "ab cd" with spacing 2 gives (5 - 1 - 2) * 2 =
            // 4 plus the measured text.
            float spaceWidth = (str.length() - 1 - countMatches(str, " ") * 2) * label_space;
            spaceWidth += textPaint.measureText(paragraph);
            String totalString = paragraph;
            int totalLineNumber = 0;
            // Keeps breaking the remainder of this paragraph until it fits within boxWidth.
            while (spaceWidth > boxWidth) {
                //去掉换行符
                String cutText = totalString.replace("\n", "");
                int length = cutText.length();
                //字间距
                float cutSpaceWidth = (length - 1 - countMatches(cutText, " ") * 2) * label_space;

                //测量字符串的宽度(加间距)
                float width = cutSpaceWidth + textPaint.measureText(totalString);
                String cutString;
                int lineIndex = 0;
                // Drops characters from the end until the prefix fits; the first pass re-measures
                // the whole string, so on exit lineIndex is one more than the number of characters
                // removed.
                while ((length - lineIndex) > 0 && width > boxWidth) {
                    //最后一个字符的下个位置是截取点
                    cutString = totalString.substring(0, length - lineIndex);

                    if (lineIndex > 0) {
                        //截取的最后一个字符
                        char endChar = totalString.charAt(length - lineIndex);
                    }
                    //倒数第二个字符
                    if (lineIndex > 0 && lineIndex <= (length - 1)) {
                        char seconLast = totalString.charAt(length - lineIndex - 1);
                    }
                    lineIndex += 1;
                    //重新计算这个字符串的长度
                    float flag = (cutString.length() - 1 - countMatches(cutString, " ") * 2) * label_space;
                    // Width of the prefix just tried, using the same spacing formula as the
                    // paragraph estimate.
                    width = flag + textPaint.measureText(cutString);
                }

                if (lineIndex > 0) {
                    //截断位置
                    int cutOffset = paragraph.length() - lineIndex + 1;
                    // The break goes into tempText at the paragraph start plus the cut plus the
                    // breaks already inserted in this paragraph, since each earlier insert shifted
                    // later characters by one.
                    StringBuilder stringBuilder = new StringBuilder(tempText);
                    //插入换行符, 加上已插入的换行符个数 totalLineNumber
                    stringBuilder.insert((offset + cutOffset + totalLineNumber), "\n");

                    tempText = stringBuilder.toString();

                    //第二行的文本
                    totalString = paragraph.substring(cutOffset, paragraph.length());
                    // Counts breaks added to this paragraph, used for both the insert position and
                    // the offset update.
                    totalLineNumber += 1;

                    //重新计算下一行的文本的宽度
                    double space_flag = (totalString.length() - 1 - countMatches(totalString, " ") * 2) * label_space;
                    // The remainder is re-measured; if it still exceeds boxWidth the outer loop
                    // cuts again.
                    double total_flag = space_flag + textPaint.measureText(totalString);

                    //重新赋值
                    spaceWidth = (float) total_flag;
                    //重新执行,测试剩余的文本是否够一行
                }
            }
            //原先的偏移位置+ 换行符号的个数 + 两个换行截断点的距离
            offset += paragraph.length() + 1 + totalLineNumber;
        }

        // Line count after wrapping, without trailing empty lines.
        String[] lines = tempText.split("\\n");
        int line_number = lines.length;
        //文本在y轴上的占用距离
        float heightOnYAxis = line_number * text_size + (line_number - 1) * line_space;
        // Height is lines * size + gaps * line space, e.g. 3 lines of 20 with space 5 gives 70.
        if (heightOnYAxis > boxHeight) {
            // If a positive minimum size is set and not yet reached, the size drops by one on all
            // three paints and the whole wrap is redone from the original text.
            if (min_font_size > 0 && text_size > min_font_size) {
                text_size = text_size - 1;
                textPaint.setTextSize(text_size);
                strokePaint.setTextSize(text_size);
                shadowPaint.setTextSize(text_size);
                //递归调用,直到字体大小合理
                return wrapText(text, scale);
            } else {
                //去除最后的几行,再次尝试
                while (heightOnYAxis > boxHeight) {

                    // Once the font cannot shrink further, trailing lines are removed one by one,
                    // e.g. with box height 50 the 70-high example above loses one line and becomes
                    // 2 * 20 + 5 = 45.
                    int cutEndIndex = tempText.lastIndexOf("\n");
                    // With no newline left, the single remaining line is kept even if it is still
                    // taller than the box.
                    if (cutEndIndex >= 0 && cutEndIndex < tempText.length()) {
                        tempText = tempText.substring(0, cutEndIndex);
                        lines = tempText.split("\\n");
                        line_number = lines.length;

                        heightOnYAxis = line_number * text_size + (line_number - 1) * line_space;

                    } else {
                        break;
                    }
                }
            }
        }
        return tempText;
    }

    /**
     * @param text     文本样式
     * @param realText 已换行的文本
     * @param canvas   画布
     * @param scale    坐标缩放范围
     */
    private static void drawLines(HdTextInfo text, String realText, Canvas canvas, float scale) {
        // text_size starts as the glyph size but is then reused as the running baseline offset
        // from startY.
        float text_size = textPaint.getTextSize();
        float line_space = text.getLine_space() * scale;
        float label_space = text.getLabel_space();
        String[] wordsArray = realText.split("\\n");
        for (String lineWords : wordsArray) {
            int length = lineWords.length();
            float l_space = text.getLabel_space() * scale;
            // The gap total for alignment counts one gap after every character but the last,
            // spaces included.
            float totalSpace = (length - 1) * l_space;
            String alignment = text.getAlignment();
            float initialX = 0;
            // A null, "left" or unknown alignment leaves the line starting at the box's left edge.
            if (alignment != null) {
                switch (alignment) {
                    //左对齐
                    case "left":
                        break;
                    case "right":
                        float textWidth = textPaint.measureText(lineWords);
                        textWidth += totalSpace;
                        //右起始点 = boxWidth - textWidth
                        initialX = boxWidth - textWidth;
                        break;
                    case "center":
                        float width = textPaint.measureText(lineWords);
                        width += totalSpace;
                        //中心点 =( boxWidth-textWidth)/2
                        initialX = (boxWidth - width) / 2;
                        break;
                }
            }
            //累计每个文字的偏移量
            float totalTextWidth = 0;
            // Characters are drawn one at a time so the letter spacing can be added between them;
            // the shadow, fill and stroke passes are drawn in that order.
            for (int k = 0; k < length; k++) {
                char charAt = lineWords.charAt(k);
                String keyStr = String.valueOf(charAt);

                float drawX, drawY;
                drawX = startX + initialX + totalTextWidth;
                // Each line's baseline is the running offset plus line space, and the offset then
                // grows by size plus line space. With size 20 and space 5 the baselines are startY
                // + 25, then + 50, then + 75.
                drawY = startY + text_size + line_space;
                //阴影
                canvas.drawText(String.valueOf(charAt), drawX, drawY, shadowPaint);
                //文字
                canvas.drawText(String.valueOf(charAt), drawX, drawY, textPaint);

                //边框
                canvas.drawText(String.valueOf(charAt), drawX, drawY, strokePaint);

                //普通渲染
                if (keyStr.equals(" ")) {
                    // A space advances only by its own width, with no letter spacing after it.
                    totalTextWidth += textPaint.measureText(keyStr);
                } else {
                    totalTextWidth += textPaint.measureText(keyStr) + l_space;
                }
            }
            //修改渲染的位置
            text_size = textPaint.getTextSize() + text_size + line_space;
        }
    }

    /**
     * 格式化文本
     *
     * @param type 文本类型
     * @param text 文本内容
     * @return 格式化后的文本
     */
    private static String formatText(int type, String text) {
        /**
         * 文本类型 2 为日期文本, 按其格式输出当前时间
         */
        switch (type) {
            case 2:
                //日期文本
                Date now = new Date();
                try {
                    // The text itself is used as the date pattern, and the English locale fixes
                    // month and day names.
                    SimpleDateFormat sdf = new SimpleDateFormat(text, Locale.ENGLISH);
                    text = sdf.format(now);
                } catch (Exception e) {
                    // An invalid pattern is caught and printed, and the text is returned
                    // unchanged.
                    e.printStackTrace();
                }
                break;
            // Every type other than 2 is returned as given.
            default:
                //普通文本
                break;
        }

        return text;
    }

}
