/*
 * Relays scrawl editor events to the activity's views: a new bitmap becomes the paper panel
 * adapter's preview, undo and redo availability toggle the brush toolbar's back and save buttons,
 * and onSaved re-enables the activity's save button. Each handler does nothing when its target
 * view is null.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;

final class CutpasteScrawlListener implements ScrawlEditor.ScrawlListener {
    CutpasteScrawlListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapChanged(Bitmap bitmap) {
        if (bitmap != null && activity.paperPanel != null) {
            ImagePreview preview = activity.paperPanel;
            // A null bitmap is ignored, keeping the previous preview; notifyDataSetChanged makes
            // the adapter rebind its items.
            preview.paperAdapter.previewBitmap = bitmap;
            preview.paperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onUndoStateChanged(boolean canUndo) {
        if (activity.lightPanel != null) {
            BrushToolbar toolbar = activity.lightPanel;

            // Enabled and selected move together, so the button both accepts taps and shows its
            // selected drawable state.
            if (canUndo) {
                toolbar.backButton.setEnabled(true);
                toolbar.backButton.setSelected(true);
            } else {
                toolbar.backButton.setEnabled(false);
                toolbar.backButton.setSelected(false);
            }
        }
    }

    @Override
    public final void onRedoStateChanged(boolean canRedo) {
        if (activity.lightPanel != null) {
            BrushToolbar toolbar = activity.lightPanel;

            if (canRedo) {
                toolbar.saveButton.setEnabled(true);
                toolbar.saveButton.setSelected(true);
            } else {
                toolbar.saveButton.setEnabled(false);
                toolbar.saveButton.setSelected(false);
            }
        }
    }

    @Override
    public final void onSaved() {
        if (activity.saveButton != null) {
            activity.saveButton.setEnabled(true);
        }
    }

    final CutpasteActivity activity;
}
