/*
 * Holds the string names of configuration entries. The fields are public and not final, so any
 * code can reassign a name, and every later lookup then uses the new value.
 */
package com.belribex.anycam;

public final class ConfigKeys {
    public static String updateConfigKey = "updateConfig";
    public static String appCodeKey = "appcode";
    public static String inCutpastTimeKey = "inCutpastTime";
    public static String startAppTimeKey = "startAppTime";
    public static String isInPaymentKey = "isInPayment";
    public static String isUsedPaperKey = "isUsedPaper";
    public static String timeWatermarkKey = "timeWatermark";
    public static String dayKey = "day";

    public ConfigKeys() {
    }
}
