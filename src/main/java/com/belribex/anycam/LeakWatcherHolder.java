package com.belribex.anycam;

import com.squareup.leakcanary.RefWatcher;

/**
 * Holds the leak watcher of the fragments, when one is installed.
 */
public final class LeakWatcherHolder {
    public static RefWatcher refWatcher;
}
