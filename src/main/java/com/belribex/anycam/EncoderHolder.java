/*
 * Mutable holder that lets callers share one SurfaceEncoder reference, which starts out null.
 */
package com.belribex.anycam;

public final class EncoderHolder {
    public SurfaceEncoder encoder;
}
