package com.belribex.anycam;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {

    private static final AppPrefs instance = new AppPrefs();
    private static SharedPreferences prefs;

    public static AppPrefs getInstance(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        return instance;
    }

    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static String getPrimaryString() {
        return prefs.getString(ConfigKeys.updateConfigKey, "");
    }

    public static void setPrimaryString(String updateJson) {
        put(ConfigKeys.updateConfigKey, updateJson);
    }

    public static String getSecondaryString() {
        return prefs.getString(ConfigKeys.appCodeKey, "");
    }

    public static void setSecondaryString(String versionName) {
        put(ConfigKeys.appCodeKey, versionName);
    }

    public static void setTertiaryFlag(boolean inPayment) {
        put(ConfigKeys.isInPaymentKey, inPayment);
    }

    public static boolean isPrimaryFlagEnabled() {
        return prefs.getBoolean(ConfigKeys.timeWatermarkKey, false);
    }

    public static void setPrimaryFlagEnabled(boolean enabled) {
        put(ConfigKeys.timeWatermarkKey, enabled);
    }

    public static boolean isSecondaryFlagSet() {
        return prefs.getBoolean(ConfigKeys.inCutpastTimeKey, false);
    }

    public static void markSecondaryFlag() {
        put(ConfigKeys.inCutpastTimeKey, true);
    }

    public static int getCounter() {
        return prefs.getInt(ConfigKeys.startAppTimeKey, 0);
    }

    public static void setCounter(int counter) {
        put(ConfigKeys.startAppTimeKey, counter);
    }

    public static void resetCounter() {
        setCounter(0);
    }

    public static int getMainProShow() {
        return prefs.getInt("mainProShow", 0);
    }

    public static void setMainProShow(int count) {
        put("mainProShow", count);
    }

    public static int getSaveProShow() {
        return prefs.getInt("saveProShow", 0);
    }

    public static void setSaveProShow(int count) {
        put("saveProShow", count);
    }

    public static int getAppLaunchCount() {
        return prefs.getInt("appLaunchCount", 0);
    }

    public static void setAppLaunchCount(int count) {
        put("appLaunchCount", count);
    }

    public static int getClickSaveCount() {
        return prefs.getInt("clickSaveCount", 0);
    }

    public static void setClickSaveCount(int count) {
        put("clickSaveCount", count);
    }

    public static String getShareUrl() {
        return prefs.getString("shareUrl", "");
    }

    public static void setShareUrl(String url) {
        put("shareUrl", url);
    }

    public static void setHelpUrl(String url) {
        put("helpUrl", url);
    }

    public static void setSplashAdEnabled(boolean enabled) {
        put("splashAd", enabled);
    }

    public static void setInterstitialAdEnabled(boolean enabled) {
        put("interstitialAd", enabled);
    }

    public static void setGiftBoxEnabled(boolean enabled) {
        put("giftBox", enabled);
    }
}
