/*
 * Boolean kind of Flag that stores its value in SharedPreferences under key and reads it back from
 * preferences or from a JSONObject.
 */
package com.belribex.anycam;

import android.content.SharedPreferences;

import org.json.JSONObject;

final class BooleanFlag extends Flag {
    public final void writeToPrefs(SharedPreferences.Editor editor, Object obj) {
        editor.putBoolean(key, ((Boolean) obj).booleanValue());
    }

    /**
     * Falls back to defaultValue when the key is missing or not a boolean; defaultValue must be
     * non-null because both readers unbox it.
     */
    public final Object readFromJson(JSONObject jSONObject) {
        return Boolean.valueOf(jSONObject.optBoolean(key, ((Boolean) defaultValue).booleanValue()));
    }

    public final Object readFromPrefs(SharedPreferences sharedPreferences) {
        return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
    }

    BooleanFlag(int requestCode, String key, Boolean defaultValue) {
        super(requestCode, key, defaultValue, (byte) 0);
    }
}
