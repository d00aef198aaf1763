/*
 * Receives bitmaps from ImageProcessor through its Callback method a(Bitmap), which is native,
 * holding the CanvasFragment passed at construction.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;

import com.ali.fixHelper;
import com.belribex.image.ImageProcessor;

final class CanvasFragment$2 implements ImageProcessor.Callback {
    final CanvasFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{2079, 1});
    }

    CanvasFragment$2(CanvasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void a(Bitmap bitmap);
}
