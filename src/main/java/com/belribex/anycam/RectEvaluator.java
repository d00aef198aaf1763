/*
 * Animates a Rect by moving each edge linearly from start to end; the int cast truncates, so a
 * left edge going from 0 to 10 at fraction 0.25 gives 2.
 */
package com.belribex.anycam;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {

  private Rect reuseRect;

  @Override
  public final Object evaluate(float fraction, Object startValue, Object endValue) {
    Rect rect1 = (Rect) startValue;
    Rect rect2 = (Rect) endValue;

    int left = (rect1.left + (int) ((rect2.left - rect1.left) * fraction));
    int top = (rect1.top + (int) ((rect2.top - rect1.top) * fraction));
    int right = (rect1.right + (int) ((rect2.right - rect1.right) * fraction));
    int bottom = (rect1.bottom + (int) ((rect2.bottom - rect1.bottom) * fraction));
    Rect rect;
    // Without reuseRect each frame gets a fresh Rect; with it, that single Rect is overwritten and
    // returned, so callers must not hold it across frames.
    if (this.reuseRect == null) {
        rect = new Rect(left, top, right, bottom);
        return rect;
    }
    this.reuseRect.set(left, top, right, bottom);
    rect = this.reuseRect;
    return rect;
  }
}
