// Stand-in for the tracker SDK's conversion listener interface.
package com.belribex.anycam;

import java.util.Map;

public interface AnalyticsListener {
    void onStringUpdate(String value);

    void onStringEvent(String eventName);

    void onMapUpdate(Map<String, String> conversionData);

    void onMapEvent(Map<String, String> eventData);
}
