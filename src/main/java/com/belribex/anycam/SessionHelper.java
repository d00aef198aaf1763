/*
 * Stores per-user settings in the default shared preferences and tracks the account-binding state
 * that decides whether a user counts as paid. getUserType reads the stored type but downgrades "1"
 * to "0" when AccountStore reports no payment. queryBindInfo posts the signed map from
 * buildParams, turns the reply into a BindingResult with parseBindingResult and saves the outcome
 * through setUserType, so a later getUserType sees it. The preferences handle is cached in a
 * static field on first use and shared by every method here.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belribex.anycam.binding.BindingActivity;
import com.belribex.anycam.entity.BindingResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SessionHelper {
    public static boolean debug = false;
    /**
     * Set on the first getPrefs call; the context passed on later calls is ignored.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPrefs(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static void setUserType(Context context, String type) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString("user_type", type);
        edit.apply();
    }

    public static String getUserType(Context context) {
        String type = getPrefs(context).getString("user_type", "0");
        // A stored "1" survives only while AccountStore.isPaid agrees; otherwise the downgrade is
        // also saved, so the next read returns "0" directly. Any value other than "1" is returned
        // unchanged.
        if (!AccountStore.isPaid(context, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName) && type.equals("1")) {
            type = "0";
            setUserType(context, "0");
        }
        return type;
    }

    public static void setImageQuality(Context context, int quality) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt("image_quality", quality);
        edit.apply();
    }

    public static int getImageQuality(Context context) {
        return getPrefs(context).getInt("image_quality", 0);
    }

    public static boolean checkBinding(Activity activity) {
        boolean needBinding = false;
        // Tablets, and devices whose "validator" preferences record payment_done, skip the check
        // and get false.
        if (!AppPaths.isTablet && !activity.getSharedPreferences("validator", 0).getBoolean("payment_done", false)) {
            // With no puid stored, the binding screen opens for payment and false is returned; a
            // stored puid returns true so the caller handles binding.
            if (AccountStore.getPuid(activity).equals("")) {
                BindingActivity.launchForPayment(activity);
            } else {
                needBinding = true;
            }
        }
        return needBinding;
    }

    /**
     * Returns null until the application instance exists, so callers must handle a null map.
     */
    public static Map<String, String> buildParams() {
        if (BelribexApplication.instance == null) {
            return null;
        }
        BelribexApplication context = BelribexApplication.instance;
        String pid = AccountStore.getPid(context);
        String puid = AccountStore.getPuid(context);
        String ts = System.currentTimeMillis() + "";
        // Drops the last three digits of the millisecond clock to give whole seconds, e.g.
        // 1700000000123 becomes 1700000000.
        ts = ts.substring(0, ts.length() - 3);
        String tempFolderName = AppPaths.tempFolderName;
        Map<String, String> params = new HashMap();
        AccountStore.putAppParams(context, params);
        AccountStore.putUserParams(context, params);
        params.put("appId", tempFolderName);
        params.put("pid", pid);
        params.put("puid", puid);
        params.put("ts", ts);
        // uid is present only if putUserParams added it; a missing entry is null, which
        // concatenates as the text "null" in the signed string.
        String uid = params.get("uid");
        String sign = AppPaths.cacheFolderName;
        // The signed input is appId, uid, pid, puid and ts in that order, followed by
        // AppPaths.cacheFolderName; changing the order or any value changes the sign.
        sign = SignUtil.sign(((tempFolderName + uid) + pid) + puid + ts + sign);
        params.put("sign", sign);
        if (!debug) {
            return params;
        }
        new StringBuilder("pid:").append(pid).append(",puid:").append(puid).append(",ts:").append(ts).append(",appId:").append(AppPaths.tempFolderName).append(",sign:").append(sign);
        return params;
    }

    public static void queryBindInfo() {
        // Runs only on phones that already have a puid; onFailure does nothing, so a failed
        // request leaves the stored user type as it was.
        if (!AppPaths.isTablet && !AccountStore.getPuid(BelribexApplication.instance).equals("")) {
            HttpClient.post("https://api.photoapp.example/lolicam/getBindInfo.php", buildParams(), new HttpClient.HttpCallback() {
                @Override
                public final void onSuccess(int code, Object data) {
                    String isBinded;
                    String typeString = (String) data;
                    if (BelribexApplication.instance != null) {
                        BindingResult result = (BindingResult) parseBindingResult(typeString);
                        if (!(result == null || result.getData() == null)) {
                            String byUser = result.getData().getIsBind();
                            // isBind "1" marks the user as bound; "2" also opens the binding
                            // screen; every other value, and a null result or data, stores "0".
                            if (byUser.equals("1")) {
                                isBinded = "1";
                            } else if (byUser.equals("2")) {
                                isBinded = "0";
                                if (BelribexApplication.instance != null) {
                                    BindingActivity.launch(BelribexApplication.instance.getApplicationContext());
                                }
                            } else if (byUser.equals("3")) {
                                isBinded = "0";
                            } else {
                                isBinded = "0";
                            }
                        } else {
                            isBinded = "0";
                        }
                        setUserType(BelribexApplication.instance, isBinded);
                    }
                }

                @Override
                public final void onFailure(IOException error) {
                }
            });
        }
    }

    /**
     * Returns null when the text is not valid JSON or lacks code, msg or a data object; missing
     * fields inside data become empty strings through optString.
     */
    public static Object parseBindingResult(String result) {
        BindingResult bindingResult = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            String isBind = jsonObject2.optString("isBind");
            String binded = jsonObject2.optString("binded");
            String retCode = jsonObject2.optString("retcode");
            String retMsg = jsonObject2.optString("msg");
            BindingResult bindingResult2 = new BindingResult(isBind, binded, retCode, retMsg);
            // Once the result object exists, any later exception still returns it, with code and
            // msg set only if those steps completed.
            try {
                bindingResult2.setCode(String.valueOf(code));
                bindingResult2.setMsg(msg);
                if (debug) {
                    new StringBuilder().append(result).append(",").append(code).append(",").append(msg).append(",").append(bindingResult2.getData().getIsBind());
                }
                return bindingResult2;
            } catch (Exception e) {
                return bindingResult2;
            }
        } catch (Exception e2) {
            return bindingResult;
        }
    }

    /**
     * Resets the user to unpaid and empties the stored puid, pid and pname, so queryBindInfo and
     * checkBinding then treat the account as unbound.
     */
    public static void clearBinding() {
        if (BelribexApplication.instance != null) {
            BelribexApplication context = BelribexApplication.instance;
            setUserType(BelribexApplication.instance, "0");
            AccountStore.setPuid(context, "");
            AccountStore.setPid(context, "");
            AccountStore.setPname(context, "");
        }
    }

    public static void bindAccount(Activity activity) {
        AccountStore.verify(activity, null, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        BindingActivity.launchForLogin(activity);
    }

    public static void showBindingDialog(Activity activity) {
        new LoadingDialog(activity, 6).show();
    }
}
