/*
 * Long kind of Flag, stored with putLong/getLong under key and read from JSON with optLong.
 */
package com.belribex.anycam;

import android.content.SharedPreferences;

import org.json.JSONObject;

final class LongFlag extends Flag {
    public final void writeToPrefs(SharedPreferences.Editor editor, Object obj) {
        editor.putLong(key, ((Long) obj).longValue());
    }

    public final Object readFromJson(JSONObject jSONObject) {
        // Missing or non-numeric JSON values yield defaultValue, which must be non-null since it
        // is unboxed; writeToPrefs also requires a non-null Long.
        return Long.valueOf(jSONObject.optLong(key, ((Long) defaultValue).longValue()));
    }

    public final Object readFromPrefs(SharedPreferences sharedPreferences) {
        return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
    }

    LongFlag(int requestCode, String key, Long defaultValue) {
        super(requestCode, key, defaultValue, (byte) 0);
    }
}
