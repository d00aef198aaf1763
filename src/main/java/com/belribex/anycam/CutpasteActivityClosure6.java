package com.belribex.anycam;

import android.graphics.Color;

import com.belribex.anycam.brush.ScrawlView;
import com.belribex.anycam.brush.entity.ScrawlFile;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

/**
 * 画笔工具栏
 */
final class CutpasteActivityClosure6 implements BrushToolbar.BrushToolbarListener {
    CutpasteActivityClosure6(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        if (activity.editorFragment != null) {
            ScrawlView view = activity.editorFragment.scrawlView;
            view.currentPath = null;
            view.savedIndex = -1;
            if (view.paths != null) {
                view.paths.clear();
            }
            if (view.redoStack != null) {
                view.redoStack.clear();
            }
            if (view.drawCanvas != null) {
                view.drawCanvas.drawPaint(view.clearPaint);
            }
            if (view.cacheCanvas != null) {
                view.cacheCanvas.drawPaint(view.clearPaint);
            }
            view.invalidate();
        }
    }

    @Override
    public final void onFileSelected(ScrawlFile file) {
        if (activity.editorFragment != null) {
            ScrawlEditor editor = activity.editorFragment;
            int shadowColor = 0;
            List<String> imageNames = new ArrayList<>();
            List<Integer> lineWidths = new ArrayList<>();
            List<Integer> strokeWidths = new ArrayList<>();
            List<Integer> imageWidths = new ArrayList<>();
            List<Integer> dashedWidths = new ArrayList<>();
            List<Integer> dashedSpacings = new ArrayList<>();
            List<Integer> shadowRadii = new ArrayList<>();
            List<Float> imageSpacings = new ArrayList<>();
            String bgImageName;
            int strokeColor;
            int lineColor;
            boolean rotation;
            String brushName;

            if (file != null) {
                List<Float> scale = file.getScale();
                brushName = file.getBrushName();

                // 线条：按各档缩放比例换算宽度、虚线、阴影
                if (file.getLines() != null) {
                    lineWidths.clear();
                    dashedSpacings.clear();
                    dashedWidths.clear();
                    shadowRadii.clear();
                    int width = file.getLines().getWidth();
                    int dashedSpacing = file.getLines().getDashedSpacing();
                    int dashedWidth = file.getLines().getDashedWidth();
                    int shadowRadius = file.getLines().getShadowRadius();
                    String color = file.getLines().getColor();
                    String lineShadowColor = file.getLines().getShadowColor();
                    bgImageName = file.getLines().getBgImageName();
                    for (int i = 0; i < scale.size(); i++) {
                        lineWidths.add((int) (scale.get(i) * width));
                        dashedSpacings.add((int) (scale.get(i) * dashedSpacing));
                        dashedWidths.add((int) (scale.get(i) * dashedWidth));
                        shadowRadii.add((int) (scale.get(i) * shadowRadius));
                    }
                    if (color != null && !color.isEmpty()) {
                        lineColor = Color.parseColor(color);
                    } else {
                        lineColor = 0;
                    }
                    if (lineShadowColor != null && !lineShadowColor.isEmpty()) {
                        shadowColor = Color.parseColor(lineShadowColor);
                    } else {
                        shadowColor = 0;
                    }
                } else {
                    bgImageName = null;
                    shadowColor = 0;
                    lineColor = 0;
                }

                // 描边
                if (file.getTroke() != null) {
                    strokeWidths.clear();
                    int width = file.getTroke().getWidth();
                    String color = file.getTroke().getColor();
                    for (int i = 0; i < scale.size(); i++) {
                        strokeWidths.add((int) (scale.get(i) * width));
                    }
                    if (color != null && !color.isEmpty()) {
                        strokeColor = Color.parseColor(color);
                    } else {
                        strokeColor = 0;
                    }
                } else {
                    strokeColor = 0;
                }

                // 图片画笔
                if (file.getImage() != null) {
                    imageWidths.clear();
                    imageNames.clear();
                    int width = file.getImage().getWidth();
                    int spacing = file.getImage().getSpacing();
                    for (int i = 0; i < scale.size(); i++) {
                        imageWidths.add((int) (scale.get(i) * width));
                        imageSpacings.add(scale.get(i) * spacing);
                    }
                    imageNames.addAll(file.getImage().getName());
                    rotation = file.getImage().isRotation();
                } else {
                    rotation = false;
                }
            } else {
                rotation = false;
                brushName = null;
                bgImageName = null;
                lineColor = 0;
                strokeColor = 0;
            }

            ScrawlView view = editor.scrawlView;
            view.currentLineWidth = 0;
            view.currentStrokeWidth = 0;
            view.currentImageWidth = 0;
            view.lineColor = 0;
            view.strokeColor = 0;
            view.currentShadowRadius = 0;
            view.shadowColor = 0;
            view.imageRotation = false;
            view.hasStroke = false;
            view.hasLine = false;
            view.dirty = false;
            view.strokeDistance = 0.0F;
            view.bgImage = null;
            view.bgPattern = null;
            view.imageNames.clear();
            view.brushName = brushName;
            view.lineColor = lineColor;
            view.shadowColor = shadowColor;
            view.bgImage = BrushImageLoader.load(view.context, bgImageName);
            view.strokeColor = strokeColor;
            view.imageRotation = rotation;
            view.lineWidths.clear();
            view.lineWidths.addAll(lineWidths);
            view.strokeWidths.clear();
            view.strokeWidths.addAll(strokeWidths);
            view.imageWidths.clear();
            view.imageWidths.addAll(imageWidths);
            view.imageNames.clear();
            view.imageNames.addAll(imageNames);
            view.shadowRadii.clear();
            view.shadowRadii.addAll(shadowRadii);
            view.dashedWidths.clear();
            view.dashedWidths.addAll(dashedWidths);
            view.dashedSpacings.clear();
            view.dashedSpacings.addAll(dashedSpacings);
            view.imageSpacings.clear();
            view.imageSpacings.addAll(imageSpacings);
            if (strokeWidths.size() > 0) {
                view.hasStroke = true;
            }
            if (lineWidths.size() > 0) {
                view.hasLine = true;
            }
        }
    }

    @Override
    public final void onGroupChanged(int group) {
        if (activity.editorFragment != null) {
            activity.editorFragment.scrawlView.setWidthPosition(group);
        }
    }

    @Override
    public final void onUndo() {
        ScrawlView view = activity.editorFragment.scrawlView;
        // 丢弃保存位置之后画的路径
        if (view.paths.size() > view.savedIndex) {
            for (int i = view.paths.size() - 1; i > view.savedIndex; i--) {
                view.paths.remove(i);
            }
        }
        if (view.redoStack != null) {
            view.redoStack.clear();
            view.refreshRedoState();
        }
        view.dirty = true;
        view.invalidate();
        activity.editorFragment.setScrawlEnabled(false);
        CutpasteActivity.access$3800(activity);
    }

    @Override
    public final void onApply() {
        activity.editorFragment.setScrawlEnabled(false);
        CutpasteActivity.access$3800(activity);
    }

    @Override
    public final void onBack() {
        if (activity.editorFragment != null) {
            ScrawlView view = activity.editorFragment.scrawlView;
            if (view.refreshUndoState()) {
                if (view.paths != null && view.paths.size() > 0) {
                    if (view.redoStack != null) {
                        view.redoStack.items.add(view.paths.get(view.paths.size() - 1));
                    }
                    view.paths.remove(view.paths.size() - 1);
                }
                view.refreshUndoState();
                view.dirty = true;
                view.invalidate();
            }
        }
    }

    @Override
    public final void onSave() {
        if (activity.editorFragment != null) {
            ScrawlView view = activity.editorFragment.scrawlView;
            if (view.refreshRedoState()) {
                if (view.redoStack != null && !view.redoStack.isEmpty()) {
                    // 取出重做栈顶的路径放回
                    if (view.paths != null) {
                        PathStack stack = view.redoStack;
                        if (stack.isEmpty()) {
                            throw new EmptyStackException();
                        }
                        view.paths.add(stack.items.get(stack.items.size() - 1));
                    }
                    PathStack stack = view.redoStack;
                    if (stack.isEmpty()) {
                        throw new EmptyStackException();
                    }
                    stack.items.remove(stack.items.size() - 1);
                }
                view.refreshRedoState();
                view.dirty = true;
                view.invalidate();
            }
        }
    }

    final CutpasteActivity activity;
}
