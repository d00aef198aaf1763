package com.belribex.anycam;

import android.annotation.TargetApi;
import android.media.MediaCodec;

@TargetApi(18)
public abstract class MediaEncoder {
    protected MediaCodec codec;
    protected boolean endOfStream;

    protected void releaseResources() {
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
    }

    protected void signalEndOfStream() {
        this.endOfStream = true;
    }
}
