package com.belribex.anycam;

import com.squareup.leakcanary.RefWatcher;

public final class LeakWatcherHolder {
    public static RefWatcher refWatcher;
}
