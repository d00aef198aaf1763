/*
 * Keeps a device-bound paid state and checks it against either an in-app purchase query or a
 * remote verification request. isPaid starts a throttled background check and then compares uid
 * values stored through DeviceIdUtil with compact UUIDs built from three device identifiers. Keys
 * for those values come from the package name. A confirmed check writes the ids through syncIds,
 * while a negative one wipes them and clears "payment_done" through resetPayment. Both checks
 * share the static lastCheckTime, so a check of either kind inside the interval suppresses the
 * other. putAppParams and putUserParams fill the request map for the remote check.
 */
package com.belribex.anycam;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class AccountStore {

    /**
     * Start time in milliseconds of the most recent check, shared by verifyRemote and
     * queryPurchases. It starts at zero, so the first throttled check always runs.
     */
    private static long lastCheckTime = 0L;

    /**
     * The answer reflects what is stored when the call is made. The check started here finishes
     * asynchronously and only affects later calls. replay picks the purchase query, otherwise the
     * signed remote request is sent, and each is throttled to once per 60 000 ms.
     */
    public static boolean isPaid(Context context, boolean replay, String appVuid, String appKey) {
        final Context ctx = context.getApplicationContext();
        if (replay) {
            queryPurchases(ctx, 60 * 1000, null);
        } else {
            verifyRemote(ctx, 60 * 1000, null, appVuid, appKey);
        }
        String uid = getUid(context, 1);
        String uid2 = getUid(context, 2);
        String uid3 = getUid(context, 3);
        // When no slot has a stored uid the method returns false without resetting anything.
        if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(uid2) || !TextUtils.isEmpty(uid3)) {
            String compactUUID = AccountStore.uuidToCompact(AccountStore.getUuid(context, 1));
            String compactUUID2 = AccountStore.uuidToCompact(AccountStore.getUuid(context, 2));
            String compactUUID3 = AccountStore.uuidToCompact(AccountStore.getUuid(context, 3));
            // A match in any one of the three slots is enough to count as paid.
            if ((uid.equals(compactUUID) || uid2.equals(compactUUID2) || uid3.equals(compactUUID3))) {
                return true;
            } else if (!TextUtils.isEmpty(uid)) {
                String[] deviceIds = DeviceIdUtil.getDeviceIds(context);
                for (String deviceId : deviceIds) {
                    String saveUUID = AccountStore.uuidToCompact(AccountStore.makeUuid(context, deviceId));
                    if (uid.equals(saveUUID)) {
                        return true;
                    }
                }
            }
            // A stored uid exists but matches nothing, so the stored ids are wiped and the flag
            // cleared.
            resetPayment(context);
        }
        return false;
    }

    /**
     * lastCheckTime is set before the request is sent, so calls made within intervalMs are skipped
     * even if this request later fails. verify passes 0 to bypass the wait.
     */
    private static void verifyRemote(Context context, int intervalMs, final ValidationCallback callback, String appVuid, String appKey) {
        if (System.currentTimeMillis() - lastCheckTime < intervalMs) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        final Context ctx = context;
        String timestampStr = System.currentTimeMillis() + "";
        // Drops the last three digits of the millisecond string to get whole seconds, e.g.
        // "1234567890123" becomes "1234567890".
        String ts = timestampStr.substring(0, timestampStr.length() - 3);
        Map<String, String> params = new HashMap<>();
        AccountStore.putAppParams(context, params);
        params.put("appId", appVuid);
        params.put("ts", ts);
        // The signature covers appId, the compact slot-1 UUID, ts and appKey, in that order.
        // appKey itself is not put in params.
        params.put("sign", SignUtil.sign(appVuid + AccountStore.uuidToCompact(AccountStore.getUuid(context, 1)) + ts + appKey));
        AccountStore.putUserParams(context, params);
        HttpClient.post("https://api.vendor.example/app/getPayVerification.php", params, new HttpClient.HttpCallback() {
            @Override
            public final void onSuccess(int code, Object content) {
                String response = (String) content;
                boolean isPay = false;
                try {
                    JSONObject json = new JSONObject(response);
                    // isPay becomes true only when code is 0 and data.isPay is true. A parse error
                    // leaves it false, so a malformed response resets payment just like a negative
                    // one.
                    if (json.getInt("code") == 0) {
                        isPay = json.getJSONObject("data").getBoolean("isPay");
                    }
                } catch (Exception e) {
                    Log.e("payment", "payment verify response failed: " + e);
                }
                if (isPay) {
                    AccountStore.syncIds(ctx);
                    if (callback != null) {
                        // The callback is posted to the main looper, so onPaid runs on the main
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                callback.onPaid();
                            }
                        });
                    }
                } else {
                    AccountStore.resetPayment(ctx);
                }
            }

            @Override
            public final void onFailure(IOException e) {
                // A network failure only logs. Stored state is left as is, and since lastCheckTime
                // is already set there is no retry until the interval passes.
                Log.e("payment", "payment verify failed: " + e);
            }
        });
    }

    /**
     * Queries "inapp" purchases through a fresh PayClient, which is released as soon as the
     * response arrives.
     */
    private static void queryPurchases(final Context context, int intervalMs, final ValidationCallback callback) {
        if (System.currentTimeMillis() - lastCheckTime < intervalMs) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        final PayClient pay = new PayClient(context);
        pay.queryPurchasesAsync("inapp", new PayClient.PurchasesListener() {
            @Override
            public final void onPurchasesResponse(int code, List<PayClient.Purchase> purchases) {
                pay.release();
                boolean payTag = false;
                // Paid only when code is 0 and some purchase has productId "premium". Any other
                // code is treated like no purchase and resets payment. Here onPaid is called
                // directly rather than posted to the main thread.
                if (code == 0 && purchases != null) {
                    Iterator<PayClient.Purchase> iter = purchases.iterator();
                    while (iter.hasNext()) {
                        PayClient.Purchase purchase = iter.next();
                        if ("premium".equals(purchase.productId)) {
                            payTag = true;
                            break;
                        }
                    }
                }
                if (payTag) {
                    AccountStore.syncIds(context);
                    if (callback != null) {
                        callback.onPaid();
                    }
                } else {
                    AccountStore.resetPayment(context);
                }
            }
        });
    }

    /**
     * An interval of 0 makes the throttle test fail unless the clock has gone backwards, so an
     * explicit verify always checks.
     */
    public static void verify(Context context, ValidationCallback callback, boolean replay, String appVip, String appKey) {
        if (replay) {
            queryPurchases(context, 0, callback);
        } else {
            verifyRemote(context, 0, callback, appVip, appKey);
        }
    }

    /**
     * pid, puid and pname live in the "validator" preferences and are written with apply, which is
     * asynchronous. putUserParams reads all three back into requests.
     */
    public static void setPid(Context context, String pid) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pid", pid);
        editor.apply();
    }

    public static String getPid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        return preferences.getString("pid", "");
    }

    public static void setPuid(Context context, String supid) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("puid", supid);
        editor.apply();
    }

    public static String getPuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        return preferences.getString("puid", "");
    }

    public static void setPname(Context context, String pname) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pname", pname);
        editor.apply();
    }

    /**
     * Sets the flag in "validator". isPaid does not read it, and resetPayment sets it back to
     * false.
     */
    public static void markPaymentDone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("payment_done", true);
        editor.apply();
    }

    /**
     * For each of the three slots it adds the hyphenated UUID and its compact form. It also adds
     * the raw identifiers, device build fields, an installation id and the stored pid, puid and
     * pname.
     */
    public static void putUserParams(Context context, Map<String, String> params) {
        String uuid = getUuid(context, 1);
        params.put("uid", uuidToCompact(uuid));
        params.put("uuid", uuid);
        String uuid2 = getUuid(context, 2);
        params.put("uid2", uuidToCompact(uuid2));
        params.put("uuid2", uuid2);
        String uuid3 = getUuid(context, 3);
        params.put("uid3", uuidToCompact(uuid3));
        params.put("uuid3", uuid3);
        params.put("imei", DeviceIdUtil.getDeviceId(context));
        params.put("androidId", DeviceIdUtil.getAndroidId(context));
        params.put("buildSerial", DeviceIdUtil.getSerial(context));
        params.put("deviceId", DeviceIdUtil.getPersistentId(context, "com.belribex"));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("platformVersion", Build.VERSION.RELEASE);
        params.put("installationId", DeviceIdUtil.getPackagePersistentId(context));
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        params.put("pid", preferences.getString("pid", ""));
        params.put("puid", preferences.getString("puid", ""));
        params.put("pname", preferences.getString("pname", ""));
    }

    /**
     * Type 1 uses the device id, 2 the Android id and 3 the serial. Any other value falls back to
     * type 1.
     */
    public static String getUuid(Context context, int type) {
        String id;
        switch (type) {
            case 1:
                id = DeviceIdUtil.getDeviceId(context);
                break;
            case 2:
                id = DeviceIdUtil.getAndroidId(context);
                break;
            case 3:
                id = DeviceIdUtil.getSerial(context);
                break;
            default:
                id = DeviceIdUtil.getDeviceId(context);
                break;
        }
        return makeUuid(context, id);
    }

    /**
     * UUID.nameUUIDFromBytes gives a name-based (MD5) UUID, so the same seed always yields the
     * same value. With the same id, persistent id and package, the result is the same on every
     * call. getBytes uses the platform default charset.
     */
    private static String makeUuid(Context context, String id) {
        String seed = id + DeviceIdUtil.getPersistentId(context, "com.belribex") + context.getPackageName() + "vendor.example";
        UUID uuid = UUID.nameUUIDFromBytes(seed.getBytes());
        return uuid.toString();
    }

    /**
     * UUID.fromString throws IllegalArgumentException on malformed input. Values from getUuid are
     * always well formed.
     */
    public static String uuidToCompact(String uuidWithHyphen) {
        UUID uuid = UUID.fromString(uuidWithHyphen);
        // 参考 UUID.toString 方法
        String timeLow = HexUtil.toHex(uuid.getMostSignificantBits() >> 32, 8);
        String timeMid = HexUtil.toHex(uuid.getMostSignificantBits() >> 16, 4);
        String timeAndVersion = HexUtil.toHex(uuid.getMostSignificantBits(), 4);
        String clockSeqAndNode0 = HexUtil.toHex(uuid.getLeastSignificantBits() >> 48, 4);
        String clockSeqAndNode = HexUtil.toHex(uuid.getLeastSignificantBits(), 12);
        // Each shift moves a field into the low bits and the width selects its hex digits,
        // following the groups of UUID.toString. Joined without hyphens, the widths 8+4+4+4+12
        // give a 32-character string.
        return timeLow + timeMid + timeAndVersion + clockSeqAndNode0 + clockSeqAndNode;
    }

    public static void syncIds(Context context) {
        syncId(context, 1);
        syncId(context, 2);
        syncId(context, 3);
    }

    /**
     * Writes the slot's current uuid and uid only where the stored value differs, so an unchanged
     * slot causes no write.
     */
    private static void syncId(Context context, int type) {
        String uuid = getUuid(context, type);
        String uid = uuidToCompact(uuid);
        // Slot 1 uses the bare package name and slots 2 and 3 append the digit, e.g. "<package>2".
        // clearIds and getUid derive the same key and must stay in step with this.
        String callerKey = type == 1 ? context.getPackageName() : context.getPackageName() + type;
        String uUuid = DeviceIdUtil.resolveId(context,
                type == 1 ? context.getPackageName() : context.getPackageName() + type,
                "uuid", true, true);
        if (!uuid.equals(uUuid)) {
            DeviceIdUtil.saveId(context, callerKey, "uuid", uuid);
        }
        String uUid = getUid(context, type);
        if (!uid.equals(uUid)) {
            DeviceIdUtil.saveId(context, callerKey, "uid", uid);
        }
    }

    /**
     * Sets image quality to 0, deletes the uuid and uid of all three slots, then writes
     * payment_done as false.
     */
    static void resetPayment(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        SessionHelper.setImageQuality(context, 0);
        clearIds(context, 1);
        clearIds(context, 2);
        clearIds(context, 3);
        preferences = context.getSharedPreferences("validator", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("payment_done", false);
        editor.apply();
    }

    private static void clearIds(Context context, int type) {
        String callerKey = type == 1 ? context.getPackageName() : context.getPackageName() + type;
        DeviceIdUtil.deleteId(context, callerKey, "uuid");
        DeviceIdUtil.deleteId(context, callerKey, "uid");
    }

    /**
     * Reads the "uid" value under the same per-slot key that syncId writes and clearIds deletes.
     */
    private static String getUid(Context context, int type) {
        String callerKey = type == 1 ? context.getPackageName() : context.getPackageName() + type;
        return DeviceIdUtil.resolveId(context, callerKey, "uid", true, false);
    }

    /**
     * osid is the fixed string "2", and screen is width by height in pixels, e.g. "1080x2340".
     */
    public static void putAppParams(Context context, Map<String, String> params) {
        params.put("appversion", getAppVersion(context));
        params.put("osid", "2");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        params.put("screen", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        params.put("pkgname", context.getPackageName());
        params.put("deviceId", DeviceIdUtil.getPersistentId(context, "com.belribex"));
        params.put("lang", LifecycleHelper.getLocale(context).toString());
        params.put("appSign", AppSignUtil.getAppSignature(context, context.getPackageName()));
    }

    /**
     * Falls back to "1.0" when the package lookup throws NameNotFoundException.
     */
    private static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "1.0";
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameError) {
        }
        return version;
    }

    /**
     * onPaid is called only after a check confirms payment. Nothing is called on a negative or
     * failed check.
     */
    public interface ValidationCallback {
        void onPaid();
    }
}
