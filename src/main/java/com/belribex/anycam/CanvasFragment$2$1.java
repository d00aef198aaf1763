/*
 * A Runnable carrying one Bitmap and the CanvasFragment$2 that created it, both fixed at
 * construction, so the native run() can use that pair whenever it executes.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;

import com.ali.fixHelper;

final class CanvasFragment$2$1 implements Runnable {
    final Bitmap bitmap;
    final CanvasFragment$2 callback;

    static {
        fixHelper.fixfunc(new int[]{2229, 1});
    }

    CanvasFragment$2$1(CanvasFragment$2 callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final native void run();
}
