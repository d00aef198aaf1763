/*
 * Callback that merges a JSON result into the settings' configuration and then records the time of
 * that update in preferences.
 */
package com.belribex.anycam;

import org.json.JSONObject;

@SuppressWarnings("all")
final class LastUpdateHandler implements ResultCallback {

    private final AdSettings settings;

    LastUpdateHandler(final AdSettings settings) {
        this.settings = settings;
    }

    @Override
    public final Object onResult(final Object obj) {
        AdSettings current = this.settings;
        // The result must be a JSONObject; any other type throws ClassCastException before the
        // config or preferences change.
        JSONObject res = (JSONObject) obj;

        JsonConfigStore.update(current.config, (JSONObject) res);
        // The timestamp comes from the image loader's clock and is written with apply, so the
        // preference is saved asynchronously.
        current.preferences.edit()
                       .putLong("js_last_update", AppComponents.getImageLoader()
                                                            .getTime())
                       .apply();
        return null;
    }
}
