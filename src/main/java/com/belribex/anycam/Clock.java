/*
 * Abstracts three time sources so callers can swap the real clock.
 */
package com.belribex.anycam;

public interface Clock {
    long currentTimeMillis();

    long elapsedRealtime();

    long nanoTime();
}
