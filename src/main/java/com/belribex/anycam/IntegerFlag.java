/*
 * Integer kind of Flag, stored with putInt/getInt under key and parsed from JSON with optInt.
 */
package com.belribex.anycam;

import android.content.SharedPreferences;

import org.json.JSONObject;

final class IntegerFlag extends Flag {
    public final void writeToPrefs(SharedPreferences.Editor editor, Object obj) {
        editor.putInt(key, ((Integer) obj).intValue());
    }

    public final Object readFromJson(JSONObject jSONObject) {
        // Returns defaultValue when the key is absent or can't be coerced to an int; a null
        // default would fail on unboxing in both readers.
        return Integer.valueOf(jSONObject.optInt(key, ((Integer) defaultValue).intValue()));
    }

    public final Object readFromPrefs(SharedPreferences sharedPreferences) {
        return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
    }

    IntegerFlag(int requestCode, String key, Integer defaultValue) {
        super(requestCode, key, defaultValue, (byte) 0);
    }
}
