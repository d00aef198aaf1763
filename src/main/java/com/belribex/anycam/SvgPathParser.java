/*
 * Turns the text of an SVG path data string into an android.graphics.Path, and can then fit a Path
 * into a target box. parsePath first collects the position of every command letter, reads the
 * numbers between each letter and the next, and replays them as Path calls. While doing so it
 * tracks the current point, the subpath start and the last curve control point. fitPathToBounds
 * works on any Path on its own, applying one scale-then-translate Matrix in place.
 */
package com.belribex.anycam;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class SvgPathParser {
    private static final String TAG = SvgPathParser.class.getSimpleName();

    /**
     * Returns an empty Path when the string has no letters. Text before the first command letter
     * is never read, and letters outside the switch, such as arc commands, add no segment but
     * still become the previous command.
     */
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

        // Current point that every lowercase command's numbers are added to. It changes only after
        // all numbers of a coordinate set are computed, so each relative set is measured from the
        // end of the set before it.
        PointF lastPoint = new PointF();
        //子路径起点; 上一条曲线的末控制点和命令, S/T 由它反射出控制点
        PointF startPoint = new PointF();
        PointF control = new PointF();
        char previous = ' ';
        for (int i = 0; i < listPosition.size(); i++) {
            index = listPosition.get(i);
            String[] parm = null;
            try {
                valueStr = svgData.substring(listPosition.get(i) + 1, i + 1 < listPosition.size() ? listPosition.get(i + 1) : svgData.length()).trim();
                // Commas become spaces, and a minus right after a digit or dot gets a space before
                // it, so "10-5,3" splits into 10, -5 and 3. A minus after an exponent e stays
                // joined to its number. A bare Z yields one empty token, which keeps parm
                // non-empty.
                parm = valueStr.replace(regex, " ").replaceAll("(?<=[0-9.])-", " -").split("\\s+");
            } catch (Exception ignored) {
                //最后一个命令没有下一个索引,取值失败时跳过
            }
            if ((null != parm) && (parm.length > 0)) {
                char command = svgData.charAt(index);
                int size = "HhVv".indexOf(command) >= 0 ? 1 : "MmLlTt".indexOf(command) >= 0 ? 2
                        : "QqSs".indexOf(command) >= 0 ? 4 : "Cc".indexOf(command) >= 0 ? 6 : 0;
                // Integer division drops surplus numbers, so L with three numbers draws one line;
                // commands of size 0, such as Z, run once with no numbers.
                int sets = size == 0 ? 1 : parm.length / size;
                //一个命令后可跟多组坐标, 小写命令的坐标相对于当前点
                for (int k = 0; k < sets; k++) {
                    float[] p = new float[size];
                    for (int j = 0; j < size; j++) {
                        // For v the only number is a y value, so it takes the y offset even at
                        // index 0.
                        boolean isY = j % 2 == 1 || command == 'v';
                        p[j] = Float.parseFloat(parm[k * size + j])
                                + (Character.isLowerCase(command) ? (isY ? lastPoint.y : lastPoint.x) : 0);
                    }
                    switch (command) {
                        case 'M':
                        case 'm':
                            lastPoint.set(p[0], p[1]);
                            startPoint.set(lastPoint);
                            path.moveTo(lastPoint.x, lastPoint.y);
                            break;
                        case 'L':
                        case 'l':
                            lastPoint.set(p[0], p[1]);
                            path.lineTo(lastPoint.x, lastPoint.y);
                            break;
                        case 'V':
                        case 'v':
                            lastPoint.set(lastPoint.x, p[0]);
                            path.lineTo(lastPoint.x, lastPoint.y);
                            break;
                        case 'H':
                        case 'h':
                            lastPoint.set(p[0], lastPoint.y);
                            path.lineTo(lastPoint.x, lastPoint.y);
                            break;
                        case 'Q':
                        case 'q':
                            control.set(p[0], p[1]);
                            lastPoint.set(p[2], p[3]);
                            path.quadTo(p[0], p[1],
                                    p[2], p[3]);
                            break;
                        case 'C':
                        case 'c':
                            control.set(p[2], p[3]);
                            lastPoint.set(p[4], p[5]);
                            path.cubicTo(p[0], p[1],
                                    p[2], p[3],
                                    p[4], p[5]);
                            break;
                        case 'S':
                        case 's':
                            // Without a preceding C or S, the first control point falls on the
                            // current point; otherwise it mirrors the last control, e.g. current
                            // (10,10) and control (8,6) give (12,14).
                            if ("CcSs".indexOf(previous) < 0) {
                                control.set(lastPoint);
                            }
                            path.cubicTo(2 * lastPoint.x - control.x, 2 * lastPoint.y - control.y,
                                    p[0], p[1],
                                    p[2], p[3]);
                            control.set(p[0], p[1]);
                            lastPoint.set(p[2], p[3]);
                            break;
                        case 'T':
                        case 't':
                            if ("QqTt".indexOf(previous) < 0) {
                                control.set(lastPoint);
                            }
                            // Storing the reflected point lets a following T mirror it again,
                            // giving a chain of smooth quadratics.
                            control.set(2 * lastPoint.x - control.x, 2 * lastPoint.y - control.y);
                            path.quadTo(control.x, control.y,
                                    p[0], p[1]);
                            lastPoint.set(p[0], p[1]);
                            break;
                        case 'Z':
                        case 'z':
                            path.close();
                            // Resetting to the subpath start makes a relative command after Z
                            // measure from where the subpath began.
                            lastPoint.set(startPoint);
                            break;
                    }
                    previous = command;
                    //moveto 之后的坐标组按 lineto 处理
                    if (command == 'M' || command == 'm') {
                        // Shifting back by one letter turns M into L and m into l, so the
                        // remaining sets of this command draw lines.
                        command += 'L' - 'M';
                    }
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
            //e/E 是数字的指数, 不是命令
            if (('A' <= c && c <= 'Z') && c != 'E') {
                list.add(i);
            } else if (('a' <= c && c <= 'z') && c != 'e') {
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

        // Width and height must be non-zero for finite factors. With asSet the path is stretched
        // by exactly these factors and not shifted.
        float scl_x = targetWidth / width;
        float scl_y = targetHeight / height;

        float transl_x = 0;
        float transl_y = 0;

        Matrix params = new Matrix();
        if (!asSet) {
            //按等比缩放并居中
            if (width >= height) {
                // Both branches use the smaller factor on both axes and center along the other
                // axis; e.g. 100x50 into 200x200 gives factors 2 and 4, so scale 2 and a y shift
                // of (200-100)/2=50. The centering assumes the path starts at the origin.
                if (scl_y <= scl_x) {
                    transl_x = (targetWidth - (width * scl_y)) / 2;
                    scl_x = scl_y;
                } else {
                    transl_y = (targetHeight - (height * scl_x)) / 2;
                    scl_y = scl_x;
                }
            } else {
                if (scl_x < scl_y) {
                    transl_y = (targetHeight - (height * scl_x)) / 2;
                    scl_y = scl_x;
                } else {
                    transl_x = (targetWidth - (width * scl_y)) / 2;
                    scl_x = scl_y;
                }
            }
        }
        // Translation comes after scaling, so the shift is in target units; transform changes the
        // given Path, which is also returned.
        params.postScale(scl_x, scl_y);
        params.postTranslate(transl_x, transl_y);
        path.transform(params);
        return path;
    }

}
