/*
 * Keeps on/off unlock flags in a private SharedPreferences file named "unlock", through a lazily
 * created single instance. The static helpers go through getInstance, so the first context passed
 * in decides which preferences object is used. A key that was never set reads as false.
 */
package com.belribex.anycam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores unlock flags in SharedPreferences.
 */
public final class UnlockPrefs {

    private static UnlockPrefs instance;
    public SharedPreferences prefs;

    private UnlockPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                    "unlock", Context.MODE_PRIVATE);
        }
    }

    /**
     * Not synchronized; only the first call creates the instance, and the contexts passed in later
     * calls are ignored.
     */
    public static UnlockPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UnlockPrefs(context);
        }
        return instance;
    }

    /** Marks a feature as unlocked. */
    public static void setUnlocked(Context context, String key) {
        // commit writes synchronously on the calling thread, so the flag is on disk when this
        // returns.
        getInstance(context).prefs.edit().putBoolean(key, true).commit();
    }

    /**
     * Removes every stored flag, so every isUnlocked call returns false afterwards.
     */
    public void clear() {
        prefs.edit().clear().commit();
    }

    /** Returns true if the feature has been unlocked. */
    public static boolean isUnlocked(Context context, String key) {
        return getInstance(context).prefs.getBoolean(key, false);
    }
}
