/*
 * Eagerly built singleton Clock that forwards each method to the platform: wall-clock
 * milliseconds, milliseconds since boot via SystemClock, and System.nanoTime.
 */
package com.belribex.anycam;

import android.os.SystemClock;

public final class SystemClockSource implements Clock {
    private static SystemClockSource sClock = new SystemClockSource();

    private SystemClockSource() {
    }

    public static Clock getInstance() {
        return sClock;
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public final long nanoTime() {
        return System.nanoTime();
    }
}
