/*
 * Reads and writes user preference values through PrefsHelper, UnlockPrefs and AppPrefs. These
 * cover an ad-unlock counter, a last-unlock timestamp, per-item unlock flags for filters, blends
 * and papers, and the rules that decide when to show a rating prompt. Both rating checks return
 * false once resetFeedbackOrRating has set the feedbackOrRating flag.
 */
package com.belribex.anycam;

import android.content.Context;

import java.util.Calendar;

/**
 * User preferences.
 */
public final class UserPrefs {
    /**
     * Stores the day of the month (Calendar.DATE) of the first recorded launch, not a full date.
     */
    public static String firstInAppKey = "firstInApp";

    /**
     * Key of rating shown flag (boolean).
     */
    public static String ratingShowedKey = "cutpasteRatingShowed";

    /**
     * Key of rating start time (int).
     */
    public static String ratingStartTimeKey = "ratingStartTime";

    /**
     * 广告展示key
     */
    public static String mainAdShowedKey = "mainAdShowed";

    /**
     * 最后一次解锁时间戳
     */
    public static String lastUnlockTimeKey = "lastUnlockTime";

    /**
     * 付款界面活动
     */
    public static String paymentShowKey = "paymentShow";

    /**
     * Key of the ad-unlock counter (int), which reads as 0 when unset.
     */
    public static String adUnlockCountKey = "adUnlockCount";

    /**
     * 获取广告解锁的数量
     *
     * @param context 上下文
     * @return 广告解锁次数
     */
    public static int getAdUnlockCount(Context context) {
        return PrefsHelper.getIntOrZero(context, adUnlockCountKey);
    }

    /**
     * 累加广告解锁的数量
     *
     * @param context 上下文
     */
    public static void incrementAdUnlockCount(Context context) {
        // Read and write are separate calls; the stored value, or 0 when unset, goes up by one.
        int adUnlockCount = PrefsHelper.getIntOrZero(context, adUnlockCountKey) + 1;
        PrefsHelper.putInt(context, adUnlockCountKey, adUnlockCount);
    }

    public static boolean shouldShowRating(Context context) {
        boolean is_post_feedback = PrefsHelper.getFlag(context, "feedbackOrRating");
        if (is_post_feedback) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(Calendar.DATE);

        boolean appInSameDay;
        // A stored -1, or a stored day equal to today's day of month, counts as the same day and
        // is rewritten with today; since only the day of month is kept, the 5th of one month
        // matches the 5th of another.
        if (-1 == PrefsHelper.getInt(context, firstInAppKey)
                || currentDate == PrefsHelper.getInt(context, firstInAppKey)) {
            PrefsHelper.putInt(context, firstInAppKey, currentDate);
            appInSameDay = true;
        } else {
            appInSameDay = false;
        }

        if (!appInSameDay) {
            return false;
        }

        AppPrefs.getInstance(context);
        int counter = AppPrefs.getCounter();

        // Only a counter of exactly 2 qualifies; e.g. counter 2 with the rating flag unset and
        // ratingStartTime 2 gives true, while ratingStartTime 3 gives false.
        if (2 == counter) {
            boolean rated = PrefsHelper.getFlag(context, ratingShowedKey);
            return !rated && PrefsHelper.getInt(context, ratingStartTimeKey) < 3;
        } else {
            return false;
        }
    }

    public static boolean shouldShowRatingOnStart(Context context) {
        // Unlike shouldShowRating, this has no same-day check and accepts any counter above 1;
        // e.g. counter 3 and ratingStartTime 0 gives true.
        int ratingStartTime = PrefsHelper.getIntOrZero(context, ratingStartTimeKey);
        boolean is_post_feedback = PrefsHelper.getFlag(context, "feedbackOrRating");
        if (is_post_feedback) {
            return false;
        }
        AppPrefs.getInstance(context);
        boolean minPrevLaunch = AppPrefs.getCounter() > 1;
        return minPrevLaunch && ratingStartTime < 3;
    }

    public static Long getLastUnlockTime(Context context) {
        // Returns -1 when no unlock time has been stored.
        return PrefsHelper.getInstance(context).prefs.getLong(lastUnlockTimeKey, -1);
    }

    public static void setLastUnlockTime(Context context, Long time) {
        // The Long is unboxed for putLong, so a null time throws; commit writes synchronously and
        // its result is ignored.
        PrefsHelper.getInstance(context).prefs.edit().putLong(lastUnlockTimeKey, time).commit();
    }

    /**
     * 滤镜是否解锁
     */
    public static boolean isFilterUnlocked(Context context, String sticker) {
        // Keys are prefixed per category, so a filter, a blend and a paper with the same name keep
        // separate unlock flags.
        String key = "filter_" + sticker;
        return UnlockPrefs.isUnlocked(context, key);
    }

    /**
     * 解锁滤镜
     */
    public static void unlockFilter(Context context, String filter) {
        String key = "filter_" + filter;
        UnlockPrefs.setUnlocked(context, key);
    }

    /**
     * Checks the blend_ flag that unlockBlend sets.
     */
    public static boolean isBlendUnlocked(Context context, String blend) {
        String key = "blend_" + blend;
        return UnlockPrefs.isUnlocked(context, key);
    }

    /**
     * 解锁混合
     */
    public static void unlockBlend(Context context, String blend) {
        String key = "blend_" + blend;
        UnlockPrefs.setUnlocked(context, key);
    }

    /**
     * Checks the paper_ flag that unlockPaper sets.
     */
    public static boolean isPaperUnlocked(Context context, String paper) {
        String key = "paper_" + paper;
        return UnlockPrefs.isUnlocked(context, key);
    }

    /**
     * 解锁纸张
     */
    public static void unlockPaper(Context context, String paper) {
        String key = "paper_" + paper;
        UnlockPrefs.setUnlocked(context, key);
    }

    /**
     * 标记已反馈或评价
     */
    public static void resetFeedbackOrRating(Context cotext) {
        // Setting this flag makes both rating checks return false from then on.
        PrefsHelper.setFlagTrue(cotext, "feedbackOrRating");
    }
}
