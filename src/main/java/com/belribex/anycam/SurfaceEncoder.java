/*
 * MediaEncoder variant that takes its input through a Surface. It ends input by signalling the
 * codec instead of queuing an end-of-stream buffer, and releases the Surface before the base
 * resources.
 */
package com.belribex.anycam;

import android.annotation.TargetApi;
import android.view.Surface;

@TargetApi(18)
public final class SurfaceEncoder extends MediaEncoder {
    private Surface inputSurface;

    @Override
    protected final void releaseResources() {
        if (this.inputSurface != null) {
            this.inputSurface.release();
            this.inputSurface = null;
        }
        super.releaseResources();
    }

    @Override
    protected final void signalEndOfStream() {
        this.codec.signalEndOfInputStream();
        this.endOfStream = true;
    }
}
