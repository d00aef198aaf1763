package com.belribex.anycam;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for analytics / event logging. Errors are ignored.
 */
public final class AnalyticsReporter {

    /**
     * Reports a simple event with no extra payload.
     */
    public static void reportEvent(Context context, String eventName) {
        try {
            AnalyticsTracker.getInstance()
                    .trackEvent(context, eventName, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports a purchase-success event with standard revenue parameters.
     */
    public static void reportPurchaseSuccess(Context context) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("af_revenue", 1);
            params.put("af_content_type", "PRO");
            params.put("af_currency", "USD");
            AnalyticsTracker.getInstance()
                    .trackEvent(context, "purchase_result_success", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports an event with a string value payload.
     */
    public static void reportEventWithValue(Context context, String eventName, String value) {
        try {
            EventLogger.logEvent(context, eventName, value);
        } catch (Exception ignored) {
        }
    }
}
