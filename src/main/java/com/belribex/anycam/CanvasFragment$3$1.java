/*
 * Runnable whose only state is its CanvasFragment$3 owner; run() is native.
 */
package com.belribex.anycam;

import com.ali.fixHelper;

final class CanvasFragment$3$1 implements Runnable {
    final CanvasFragment$3 owner;

    static {
        fixHelper.fixfunc(new int[]{150, 1});
    }

    CanvasFragment$3$1(CanvasFragment$3 owner) {
        this.owner = owner;
    }

    @Override
    public final native void run();
}
