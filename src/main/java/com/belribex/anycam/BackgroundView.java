package com.belribex.anycam;

import android.graphics.drawable.Drawable;

public interface BackgroundView {
    /**
     * Returns true if the view is visible.
     */
    boolean isVisible();

    /**
     * Sets the padding around the view.
     *
     * @param left
     *            the left padding.
     * @param top
     *            the top padding.
     * @param right
     *            the right padding.
     * @param bottom
     *            the bottom padding.
     */
    void setPadding(int left, int top, int right, int bottom);

    /**
     * Sets the background of the view.
     *
     * @param vg
     *            the Drawable to set as the background.
     */
    void setBackground(Drawable vg);

    /**
     * Returns the progress.
     */
    float getProgress();
}
