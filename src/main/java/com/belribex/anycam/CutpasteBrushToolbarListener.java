/*
 * Applies brush toolbar actions to the editor's ScrawlView by editing its fields directly.
 * Finished strokes sit in strokes and a redo buffer in strokeHistory; undoBase holds the last
 * stroke index committed by onApply, and onUndo trims back to it. onBack and onSave move one
 * stroke at a time between strokes and strokeHistory, while onFileSelected turns a ScrawlFile into
 * per-scale setting lists. Most handlers do nothing when the editor fragment is absent, but onUndo
 * and onApply assume it exists.
 */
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
final class CutpasteBrushToolbarListener implements BrushToolbar.BrushToolbarListener {
    CutpasteBrushToolbarListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    /**
     * Wipes everything: both stroke lists, the in-progress stroke and both canvases. undoBase
     * becomes -1, so no stroke counts as committed.
     */
    @Override
    public final void onReset() {
        if (activity.editorFragment != null) {
            ScrawlView view = activity.editorFragment.mScrawlView;
            view.currentStroke = null;
            view.undoBase = -1;
            if (view.strokes != null) {
                view.strokes.clear();
            }
            if (view.strokeHistory != null) {
                view.strokeHistory.clear();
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

    /**
     * A null file, or a missing section, leaves the matching lists empty and colours at 0. Each
     * list gets one entry per scale value, so index i of every list describes the same size.
     */
    @Override
    public final void onFileSelected(ScrawlFile file) {
        if (activity.editorFragment != null) {
            ScrawlEditor editor = activity.editorFragment;
            // Initialised because the null-file branch never assigns it, yet it is copied to the
            // view below.
            int shadowColor = 0;
            List<String> imageNames = new ArrayList<>();
            List<Integer> lineWidths = new ArrayList<>();
            List<Integer> outlineWidths = new ArrayList<>();
            List<Integer> imageWidths = new ArrayList<>();
            List<Integer> dashedWidths = new ArrayList<>();
            List<Integer> dashedSpacings = new ArrayList<>();
            List<Integer> shadowRadii = new ArrayList<>();
            List<Float> imageSpacings = new ArrayList<>();
            String bgImageName;
            int outlineColor;
            int lineColor;
            boolean rotation;
            String brushName;

            if (file != null) {
                // scale must be non-null whenever a lines, troke or image section is present,
                // since each loop reads its size.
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
                    // Base values are multiplied per scale and truncated by the int cast: scale
                    // [0.5, 1.0, 1.5] with width 5 gives lineWidths [2, 5, 7].
                    for (int i = 0; i < scale.size(); i++) {
                        lineWidths.add((int) (scale.get(i) * width));
                        dashedSpacings.add((int) (scale.get(i) * dashedSpacing));
                        dashedWidths.add((int) (scale.get(i) * dashedWidth));
                        shadowRadii.add((int) (scale.get(i) * shadowRadius));
                    }
                    // An unreadable non-empty colour string makes Color.parseColor throw
                    // IllegalArgumentException, abandoning the selection before any view field
                    // changes.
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
                    outlineWidths.clear();
                    int width = file.getTroke().getWidth();
                    String color = file.getTroke().getColor();
                    for (int i = 0; i < scale.size(); i++) {
                        outlineWidths.add((int) (scale.get(i) * width));
                    }
                    if (color != null && !color.isEmpty()) {
                        outlineColor = Color.parseColor(color);
                    } else {
                        outlineColor = 0;
                    }
                } else {
                    outlineColor = 0;
                }

                // 图片画笔
                if (file.getImage() != null) {
                    imageWidths.clear();
                    imageNames.clear();
                    int width = file.getImage().getWidth();
                    int spacing = file.getImage().getSpacing();
                    for (int i = 0; i < scale.size(); i++) {
                        imageWidths.add((int) (scale.get(i) * width));
                        // Spacings keep their fraction: scale 1.5 with spacing 3 gives 4.5.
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
                outlineColor = 0;
            }

            ScrawlView view = editor.mScrawlView;
            // Every brush field is reset first, so nothing from the previous brush survives into
            // one lacking that section; lineWidth, outlineWidth, imageWidth, shadowRadius,
            // imageSpacing and dashEffect stay at these reset values here.
            view.lineWidth = 0;
            view.outlineWidth = 0;
            view.imageWidth = 0;
            view.lineColor = 0;
            view.outlineColor = 0;
            view.shadowRadius = 0;
            view.shadowColor = 0;
            view.rotateEnabled = false;
            view.outlineEnabled = false;
            view.lineEnabled = false;
            view.needsClear = false;
            view.imageSpacing = 0.0F;
            view.brushBitmap = null;
            view.dashEffect = null;
            view.imageNames.clear();
            view.brushName = brushName;
            view.lineColor = lineColor;
            view.shadowColor = shadowColor;
            view.brushBitmap = ScrawlLoader.loadScrawlBitmap(view.context, bgImageName);
            view.outlineColor = outlineColor;
            view.rotateEnabled = rotation;
            view.lineWidths.clear();
            view.lineWidths.addAll(lineWidths);
            view.outlineWidths.clear();
            view.outlineWidths.addAll(outlineWidths);
            view.imageWidths.clear();
            view.imageWidths.addAll(imageWidths);
            view.imageNames.clear();
            view.imageNames.addAll(imageNames);
            view.shadowRadii.clear();
            view.shadowRadii.addAll(shadowRadii);
            view.dashOnLengths.clear();
            view.dashOnLengths.addAll(dashedWidths);
            view.dashOffLengths.clear();
            view.dashOffLengths.addAll(dashedSpacings);
            view.imageSpacings.clear();
            view.imageSpacings.addAll(imageSpacings);
            // Line and outline drawing switch on only if the section existed and scale had at
            // least one entry.
            if (outlineWidths.size() > 0) {
                view.outlineEnabled = true;
            }
            if (lineWidths.size() > 0) {
                view.lineEnabled = true;
            }
        }
    }

    @Override
    public final void onGroupChanged(int group) {
        if (activity.editorFragment != null) {
            activity.editorFragment.mScrawlView.setWidthPosition(group);
        }
    }

    /**
     * Reverts to the point committed by onApply and leaves drawing mode. Strokes above index
     * undoBase are removed from the end: undoBase 2 with 5 strokes removes indices 4 and 3,
     * leaving 3; undoBase -1 removes all. The redo buffer is emptied, so onSave cannot restore
     * them.
     */
    @Override
    public final void onUndo() {
        ScrawlView view = activity.editorFragment.mScrawlView;
        // 丢弃保存位置之后画的路径
        if (view.strokes.size() > view.undoBase) {
            for (int i = view.strokes.size() - 1; i > view.undoBase; i--) {
                view.strokes.remove(i);
            }
        }
        if (view.strokeHistory != null) {
            view.strokeHistory.clear();
            view.updateRedoState();
        }
        // needsClear is raised whenever strokes are removed or restored, here and in onBack and
        // onSave.
        view.needsClear = true;
        view.invalidate();
        activity.editorFragment.setScrawlEnabled(false);
        activity.setLightPanelVisible(false);
    }

    /**
     * Commits the current strokes: with 4 strokes undoBase becomes 3, so a later onUndo keeps them
     * all; with none it becomes -1.
     */
    @Override
    public final void onApply() {
        activity.editorFragment.mScrawlView.undoBase = activity.editorFragment.mScrawlView.strokes.size() - 1;
        activity.editorFragment.setScrawlEnabled(false);
        activity.setLightPanelVisible(false);
    }

    /**
     * One-step undo: when updateUndoState returns true, the newest stroke moves onto strokeHistory
     * for onSave to restore, or is dropped if that buffer is null. updateUndoState runs again to
     * match the shorter list.
     */
    @Override
    public final void onBack() {
        if (activity.editorFragment != null) {
            ScrawlView view = activity.editorFragment.mScrawlView;
            if (view.updateUndoState()) {
                if (view.strokes != null && view.strokes.size() > 0) {
                    if (view.strokeHistory != null) {
                        view.strokeHistory.items.add(view.strokes.get(view.strokes.size() - 1));
                    }
                    view.strokes.remove(view.strokes.size() - 1);
                }
                view.updateUndoState();
                view.needsClear = true;
                view.invalidate();
            }
        }
    }

    /**
     * One-step redo, the reverse of onBack: the top of strokeHistory is appended to strokes, then
     * popped, so the order is peek before remove.
     */
    @Override
    public final void onSave() {
        if (activity.editorFragment != null) {
            ScrawlView view = activity.editorFragment.mScrawlView;
            if (view.updateRedoState()) {
                if (view.strokeHistory != null && !view.strokeHistory.isEmpty()) {
                    // 取出重做栈顶的路径放回
                    if (view.strokes != null) {
                        ItemBuffer<BrushPainter> stack = view.strokeHistory;
                        // Mirrors Stack.peek by throwing EmptyStackException on an empty buffer;
                        // the outer isEmpty test already excludes that.
                        if (stack.isEmpty()) {
                            throw new EmptyStackException();
                        }
                        view.strokes.add(stack.items.get(stack.items.size() - 1));
                    }
                    // Popped even when strokes is null, in which case the stroke is discarded.
                    ItemBuffer<BrushPainter> stack = view.strokeHistory;
                    if (stack.isEmpty()) {
                        throw new EmptyStackException();
                    }
                    stack.items.remove(stack.items.size() - 1);
                }
                view.updateRedoState();
                view.needsClear = true;
                view.invalidate();
            }
        }
    }

    /**
     * Owning activity, read on every call to reach the editor fragment and light panel.
     */
    final CutpasteActivity activity;
}
