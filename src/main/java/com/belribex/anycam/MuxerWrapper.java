/*
 * Shares one MediaMuxer between several encoder tracks, with each method synchronized on the
 * instance. Tracks must be added before the muxer starts. Each track then calls onTrackReady, and
 * the muxer starts only when the ready count reaches trackCount, which also wakes threads waiting
 * on this object. Samples are written only while at least one track is ready, and when the last
 * track is released the muxer is stopped and released.
 */
package com.belribex.anycam;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;

@TargetApi(18)
public final class MuxerWrapper {
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private MediaMuxer muxer;
    private boolean started;
    private int trackCount;
    private int readyTracks;

    public final synchronized boolean isStarted() {
        return this.started;
    }

    final synchronized boolean onTrackReady() {
        this.readyTracks += 1;
        // If trackCount is zero or negative, the muxer never starts or stops here.
        if ((this.trackCount > 0) && (this.readyTracks == this.trackCount)) {
            this.muxer.start();
            this.started = true;
            notifyAll();
        }
        return this.started;
    }

    final synchronized void onTrackReleased() {
        this.readyTracks -= 1;
        if ((this.trackCount > 0) && (this.readyTracks <= 0)) {
            this.muxer.stop();
            this.muxer.release();
            this.started = false;
        }
    }

    final synchronized int addTrack(MediaFormat format) {
        if (this.started) {
            throw new IllegalStateException("muxer already started");
        }
        return this.muxer.addTrack(format);
    }

    final synchronized void writeSample(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (this.readyTracks > 0) {
            this.muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
