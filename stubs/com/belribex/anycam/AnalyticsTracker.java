// Stand-in for the AppsFlyer-like install/event tracker SDK: events go to the log.
package com.belribex.anycam;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void start(String devKey, AnalyticsListener listener, Context context) {
        Log.d(TAG, "start " + devKey);
    }

    public void init(Application application) {
        Log.d(TAG, "init " + application.getPackageName());
    }

    public void trackEvent(Context context, String event, Map<String, Object> values) {
        Log.d(TAG, event + " " + values);
    }
}
