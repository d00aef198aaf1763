// Stand-in for the Umeng analytics SDK (MobclickAgent) as the app calls it: events go to the log.
package com.belribex.anycam;

import android.content.Context;
import android.util.Log;

public final class EventLogger {
    private static final String TAG = "EventLogger";

    public enum StatsMode {
        E_UM_NORMAL
    }

    public static final class StatsConfig {
        final String appKey;
        final String channel;

        public StatsConfig(Context context, String appKey, String channel, StatsMode mode) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void init(StatsConfig config) {
        Log.d(TAG, "init " + config.appKey + " " + config.channel);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }
}
