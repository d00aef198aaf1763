/*
 * Receives string and map updates and events through AnalyticsListener and ignores each of them,
 * since all four overrides have empty bodies.
 */
package com.belribex.anycam;

import java.util.Map;

public final class AnalyticsCallback implements AnalyticsListener {
    @Override
    public final void onStringUpdate(String value) {
    }

    @Override
    public final void onStringEvent(String eventName) {
    }

    @Override
    public final void onMapUpdate(Map<String, String> conversionData) {
    }

    @Override
    public final void onMapEvent(Map<String, String> eventData) {
    }
}
