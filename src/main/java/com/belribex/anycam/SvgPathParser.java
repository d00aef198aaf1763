/*
 * Turns SVG path data into an Android Path and can rescale a Path into a target box. parsePath
 * records the position of every ASCII letter, treats the text between one letter and the next as
 * that command's numbers, and replays each command on the Path, with lastPoint carrying the
 * current point from one command to the next. Upper and lower case letters take the same branch,
 * so every number is drawn as an absolute position, and letters with no case in the switch add
 * nothing. fitPathToBounds builds a scale-then-translate Matrix and applies it to the given Path
 * in place.
 */
package com.belribex.anycam;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SvgPathParser {
    private static final String TAG = SvgPathParser.class.getSimpleName();

    public static Path parsePath(String svgData) {
        Path path = new Path();
        //填充方式 顺时针绕行 逆时针绕行
        path.setFillType(Path.FillType.WINDING);
        //获取第一个指令后面提供的坐标点
        int index;
        String valueStr;
        //先去掉坐标中的逗号,再用逗号替换空格作为分隔
        String regex = ",";

        //获取命令所在的所有索引位置
        List<Integer> listPosition = findCommandIndices(svgData);

        // Starts at (0,0); V keeps its x, H keeps its y, and S and T use it as their first control
        // point.
        PointF lastPoint = new PointF();
        for (int i = 0; i < listPosition.size(); i++) {
            index = listPosition.get(i);
            String[] parm = null;
            try {
                // Runs from just after this letter to the next letter, or to the end of the string
                // for the last one; for "M10,20L30,40" the letters sit at 0 and 6, so the first
                // value is "10,20".
                valueStr = svgData.substring(listPosition.get(i) + 1, i + 1 < listPosition.size() ? listPosition.get(i + 1) : svgData.length()).trim();
                // A trailing "Z" gives an empty string, and splitting it yields one empty element,
                // so the length check still passes and close() runs.
                parm = valueStr.replace(regex, " ").split("\\s+");
            } catch (Exception ignored) {
                //最后一个命令没有下一个索引,取值失败时跳过
            }
            if ((null != parm) && (parm.length > 0)) {
                switch (svgData.charAt(index)) {
                    case 'M':
                    case 'm':
                        // Only the first pair is read, so extra pairs after one letter are
                        // dropped; a command with fewer numbers than its case reads throws out of
                        // parsePath, because parsing happens outside the try.
                        lastPoint.set(Float.parseFloat(parm[0]), Float.parseFloat(parm[1]));
                        path.moveTo(lastPoint.x, lastPoint.y);
                        break;
                    case 'L':
                    case 'l':
                        lastPoint.set(Float.parseFloat(parm[0]), Float.parseFloat(parm[1]));
                        path.lineTo(lastPoint.x, lastPoint.y);
                        break;
                    case 'V':
                    case 'v':
                        lastPoint.set(lastPoint.x, Float.parseFloat(parm[0]));
                        path.lineTo(lastPoint.x, lastPoint.y);
                        break;
                    case 'H':
                    case 'h':
                        lastPoint.set(Float.parseFloat(parm[0]), lastPoint.y);
                        path.lineTo(lastPoint.x, lastPoint.y);
                        break;
                    case 'Q':
                    case 'q':
                        lastPoint.set(Float.parseFloat(parm[2]), Float.parseFloat(parm[3]));
                        path.quadTo(Float.parseFloat(parm[0]), Float.parseFloat(parm[1]),
                                Float.parseFloat(parm[2]), Float.parseFloat(parm[3]));
                        break;
                    case 'C':
                    case 'c':
                        lastPoint.set(Float.parseFloat(parm[4]), Float.parseFloat(parm[5]));
                        path.cubicTo(Float.parseFloat(parm[0]), Float.parseFloat(parm[1]),
                                Float.parseFloat(parm[2]), Float.parseFloat(parm[3]),
                                Float.parseFloat(parm[4]), Float.parseFloat(parm[5]));
                        break;
                    case 'S':
                    case 's':
                        // The previous end point serves as the first control point, and lastPoint
                        // moves to the new end only after the curve is added.
                        path.cubicTo(lastPoint.x, lastPoint.y,
                                Float.parseFloat(parm[0]), Float.parseFloat(parm[1]),
                                Float.parseFloat(parm[2]), Float.parseFloat(parm[3]));
                        lastPoint.set(Float.parseFloat(parm[2]), Float.parseFloat(parm[3]));
                        break;
                    case 'T':
                    case 't':
                        path.quadTo(lastPoint.x, lastPoint.y,
                                Float.parseFloat(parm[0]), Float.parseFloat(parm[1]));
                        lastPoint.set(Float.parseFloat(parm[0]), Float.parseFloat(parm[1]));
                        break;
                    case 'Z':
                    case 'z':
                        path.close();
                        break;
                }
            }

        }

        return path;
    }

    //找出svg所有的命令
    private static List<Integer> findCommandIndices(String svgData) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < svgData.length(); i++) {
            char c = svgData.charAt(i);
            // Any ASCII letter marks a command start, including an exponent "e" inside a number.
            if (('A' <= c && c <= 'Z')) {
                list.add(i);
            } else if (('a' <= c && c <= 'z')) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * 对Path进行缩放处理
     *
     * @param path         要缩放的Path
     * @param width        当前Path的宽
     * @param height       当前Path的高
     * @param targetWidth  要缩放到指定的宽
     * @param targetHeight 要缩放到指定的高
     * @param asSet        是否设置成你输入的尺寸
     * @return 变换后的同一个Path
     */
    public static Path fitPathToBounds(Path path, float width, float height, float targetWidth, float targetHeight, boolean asSet) {

        // When asSet is true these independent scales are kept, so the path is stretched to
        // exactly the target size; a zero width or height makes the scale infinite.
        float scl_x = targetWidth / width;
        float scl_y = targetHeight / height;

        float transl_x = 0;
        float transl_y = 0;

        Matrix params = new Matrix();
        if (!asSet) {
            //按等比缩放并居中
            if (width >= height) {
                if (targetWidth > targetHeight) {
                    transl_x = (targetWidth - (width * scl_y)) / 2;
                    scl_x = scl_y;
                } else {
                    // With width 100, height 50 and a 200x200 target, both scales become 2 and
                    // transl_y = (200 - 100) / 2 = 50, so the 200x100 result is centred
                    // vertically.
                    transl_y = (targetHeight - (height * scl_x)) / 2;
                    scl_y = scl_x;
                }
            } else {
                if (targetWidth < targetHeight) {
                    transl_y = (targetHeight - (height * scl_x)) / 2;
                    scl_y = scl_x;
                } else {
                    transl_x = (targetWidth - (width * scl_y)) / 2;
                    scl_x = scl_y;
                }
            }
        }
        // The scale is applied before the translation, so the offsets are in target units and are
        // not scaled again.
        params.postScale(scl_x, scl_y);
        params.postTranslate(transl_x, transl_y);
        path.transform(params);
        return path;
    }

}
