package com.belribex.anycam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * General-purpose SharedPreferences helper.
 * Provides typed accessors for int and boolean values.
 */
public final class PrefsHelper {

    private static PrefsHelper instance;
    SharedPreferences prefs;

    private PrefsHelper(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("belribex", Context.MODE_PRIVATE);
        }
    }

    public static PrefsHelper getInstance(Context context) {
        // The first caller's context creates the single instance; contexts passed on later calls
        // are ignored.
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    // ─── Integer accessors ─────────────────────────────────────────────

    /** Returns an int pref, defaulting to -1. */
    public static int getInt(Context context, String key) {
        // A missing key reads as -1, so callers can tell it apart from a stored 0 unless -1 itself
        // was stored.
        return getInstance(context).prefs.getInt(key, -1);
    }

    /** Returns an int pref, defaulting to 0. */
    public static int getIntOrZero(Context context, String key) {
        return getInstance(context).prefs.getInt(key, 0);
    }

    /** Writes an int preference. */
    public static void putInt(Context context, String key, int value) {
        // commit() writes synchronously, so the value is persisted before this returns.
        getInstance(context).prefs.edit().putInt(key, value).commit();
    }

    // ─── Boolean / flag accessors ──────────────────────────────────────

    /** Sets a boolean flag to true. */
    public static void setFlagTrue(Context context, String key) {
        getInstance(context).prefs.edit().putBoolean(key, true).commit();
    }

    /** Returns a boolean pref, defaulting to false. */
    public static boolean getFlag(Context context, String key) {
        return getInstance(context).prefs.getBoolean(key, false);
    }
}
