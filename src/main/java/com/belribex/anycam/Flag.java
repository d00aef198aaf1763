/*
 * Typed settings entry with a request code, a preference key and a default value; subclasses
 * decide how a value is read from JSON or SharedPreferences and written back. Building any flag
 * registers it in the flags collection of the cache from AppComponents.getFileCache(). The two
 * null-default string factories also add it to stringFlags or altStringFlags. That cache must
 * therefore be reachable before the first flag is made.
 */
package com.belribex.anycam;

import android.content.SharedPreferences;

import org.json.JSONObject;

@Retained
public abstract class Flag<T> {
    final int requestCode;
    final String key;
    final T defaultValue;

    protected abstract T readFromJson(JSONObject jSONObject);

    public abstract void writeToPrefs(SharedPreferences.Editor editor, T t);

    protected abstract T readFromPrefs(SharedPreferences sharedPreferences);

    private Flag(int i, String str, T t) {
        requestCode = i;
        key = str;
        defaultValue = t;
        AppComponents.getFileCache().flags.add(this);
    }

    /**
     * Package-level constructor used by the subclasses; the byte argument is ignored and only
     * separates this signature from the private one.
     */
    Flag(int i, String str, Object obj, byte b) {
        this(i, str, (T) obj);
    }

    public static Flag<Float> createFloatFlag(int i, String str) {
        // Float flags always start at 0.0f; this factory takes no parameter for another default.
        return new FloatFlag(i, str, Float.valueOf(0.0f));
    }

    public static Flag<Integer> createIntFlag(int i, String str, int i2) {
        return new IntegerFlag(i, str, i2);
    }

    public static Flag<Long> createLongFlag(int i, String str, long j) {
        return new LongFlag(i, str, j);
    }

    public static Flag<Boolean> createBooleanFlag(int i, String str, Boolean bool) {
        return new BooleanFlag(i, str, bool);
    }

    public static Flag<String> createStringFlagWithDefault(int i, String str, String str2) {
        return new StringFlag(i, str, str2);
    }

    public static Flag<String> createStringFlag(int i, String str) {
        Flag<String> createStringFlagWithDefault = createStringFlagWithDefault(i, str, null);
        AppComponents.getFileCache().stringFlags.add(createStringFlagWithDefault);
        return createStringFlagWithDefault;
    }

    public static Flag<String> createStringFlagAlt(int i, String str) {
        Flag<String> createStringFlagWithDefault = createStringFlagWithDefault(i, str, null);
        AppComponents.getFileCache().altStringFlags.add(createStringFlagWithDefault);
        return createStringFlagWithDefault;
    }
}
