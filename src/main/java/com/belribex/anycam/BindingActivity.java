/*
 * Drives account binding, login and unbinding through third-party sign-in (UMeng social SDK with
 * WeChat and QQ) and the app's HTTP API. Callers start it with launch, launchForBinding,
 * launchForLogin or launchForUnbind, each of which puts a type code under extraType, and read a
 * binding result back with getResultType. The UMAuthListener and the HTTP callbacks are native.
 * They reach back into the activity through the static access$ methods, which show or hide
 * loading, send binding-info or bind requests, save tokens to PaymentAccount, and sign out when
 * the server reports the account unbound.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ali.fixHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belribex.anycam.base.BaseActivity;
import com.belribex.anycam.entity.BindingResult;
import com.belribex.anycam.util.AccountUtil;
import com.belribex.commons.http.HttpClient;
import com.belribex.payment.PaymentAccount;

import java.util.Map;

public class BindingActivity extends BaseActivity {
    /**
     * These keys and request codes are assigned in initConstants when the class initializes; they
     * are not final, so any code could reassign them.
     */
    public static String extraBindingSuccess;
    public static String extraLoginSuccess;
    public static String extraType;
    public static BindingActivity instance;
    public static int requestCodeBind;
    public static int requestCodeLogin;
    /**
     * Mode of this screen, read by callbacks through access$200; the launch helpers send 0, 1, 3
     * or 4 under extraType.
     */
    private int bindType;
    private Intent launchIntent;
    /**
     * One client per activity, used by every request method below.
     */
    private HttpClient httpClient = new HttpClient();
    /**
     * Receives the outcome of third-party authorization; access$2700 hands this same instance to
     * code outside the class.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        static {
            fixHelper.fixfunc(new int[]{2132, 2133, 2134, 2135});
        }

        @Override
        public final native void onCancel(SHARE_MEDIA platform, int action);


        @Override
        public final native void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);


        @Override
        public final native void onError(SHARE_MEDIA platform, int action, Throwable t);


        @Override
        public final native void onStart(SHARE_MEDIA platform);

    };

    static {
        // fixfunc is called before initConstants, so the static strings are still null and the
        // request codes still 0 while it runs.
        fixHelper.fixfunc(new int[]{2509, 2510, 2511, 2512, 2513, 2514});
        initConstants();
    }

    /**
     * Holder for the three values that access$700 saves; as a non-static inner class, each
     * instance is tied to a BindingActivity.
     */
    private final class BindingInfo {
        String accessToken;
        String refreshToken;
        String userName;

        private BindingInfo() {
        }
    }

    static int access$200(BindingActivity activity) {
        return activity.bindType;
    }

    // Stores the bound account's credentials for the payment module.
    static void access$700(BindingActivity activity, BindingInfo info) {
        // The three saves are separate calls in this order, and nothing here checks info's fields
        // for null before passing them on.
        PaymentAccount.saveUserName(activity, info.userName);
        PaymentAccount.saveAccessToken(activity, info.accessToken);
        PaymentAccount.saveRefreshToken(activity, info.refreshToken);
    }

    // Requests the account's current binding info.
    static void access$800(BindingActivity activity) {
        // Only the common account parameters are sent, and the native onResponse or onFailure of
        // the anonymous callback handles the reply.
        Map<String, String> params = AccountUtil.getCommonParams();
        activity.httpClient.request("https://api.service.example/app/getBindInfo.php", params, new HttpClient.Callback() {
            static {
                fixHelper.fixfunc(new int[]{2123, 2124});
            }

            @Override
            public final native void onResponse(int responseCode, String response);

            @Override
            public final native void onFailure(Exception e);
        });
    }

    /**
     * Sends the common parameters to the bind endpoint; access$1500 and access$2500 send the same
     * request and differ only in the native callback that handles the reply.
     */
    static void access$900(BindingActivity activity) {
        Map<String, String> params = AccountUtil.getCommonParams();
        activity.httpClient.request("https://api.service.example/app/bind.php", params, new HttpClient.Callback() {
            static {
                fixHelper.fixfunc(new int[]{2109, 2110});
            }

            @Override
            public final native void onResponse(int responseCode, String response);

            @Override
            public final native void onFailure(Exception e);
        });
    }

    /**
     * access$1000 to access$1400, access$1600 to access$2300, access$2900 and access$3000 all just
     * hide the loading indicator; they are distinct entry points with identical bodies.
     */
    static void access$1000(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1100(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1200(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1300(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1400(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1500(BindingActivity activity) {
        Map<String, String> params = AccountUtil.getCommonParams();
        activity.httpClient.request("https://api.service.example/app/bind.php", params, new HttpClient.Callback() {
            static {
                fixHelper.fixfunc(new int[]{2093, 2094});
            }

            @Override
            public final native void onResponse(int responseCode, String response);

            @Override
            public final native void onFailure(Exception e);
        });
    }

    static void access$1600(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1700(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1800(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$1900(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$2000(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$2100(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$2200(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$2300(BindingActivity activity) {
        activity.hideLoading();
    }

    /**
     * access$2400, access$2600 and access$2800 are the three entry points that show the loading
     * indicator.
     */
    static void access$2400(BindingActivity activity) {
        activity.showLoading();
    }

    static void access$2500(BindingActivity activity) {
        Map<String, String> params = AccountUtil.getCommonParams();
        activity.httpClient.request("https://api.service.example/app/bind.php", params, new HttpClient.Callback() {
            static {
                fixHelper.fixfunc(new int[]{2566, 2567});
            }

            @Override
            public final native void onResponse(int responseCode, String response);

            @Override
            public final native void onFailure(Exception e);
        });
    }

    static void access$2600(BindingActivity activity) {
        activity.showLoading();
    }

    static UMAuthListener access$2700(BindingActivity activity) {
        return activity.authListener;
    }

    static void access$2800(BindingActivity activity) {
        activity.showLoading();
    }

    static void access$2900(BindingActivity activity) {
        activity.hideLoading();
    }

    static void access$3000(BindingActivity activity) {
        activity.hideLoading();
    }

    /**
     * Called only from the static initializer; request codes 1 and 2 let callers tell results from
     * launchForBinding apart from those of launchForLogin.
     */
    static void initConstants() {
        extraType = "type";
        requestCodeBind = 1;
        requestCodeLogin = 2;
        extraBindingSuccess = "bindingSuc";
        extraLoginSuccess = "loginSuc";
        instance = null;
    }

    /**
     * Only results for requestCodeBind are inspected, and login success wins when both extras are
     * present. Example: requestCode 1 with loginSuc gives 1, requestCode 1 with only bindingSuc
     * gives 2, and requestCode 2 or a null Intent gives 0.
     */
    public static int getResultType(int requestCode, Intent data) {
        if (requestCode != requestCodeBind || data == null) {
            return 0;
        }
        if (data.hasExtra(extraLoginSuccess)) {
            return 1;
        }
        if (data.hasExtra(extraBindingSuccess)) {
            return 2;
        }
        return 0;
    }

    /**
     * Type 0 with no result. A Context that is not an Activity, such as an Application or Service,
     * needs FLAG_ACTIVITY_NEW_TASK, because Android will not start an activity from outside a task
     * without it.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BindingActivity.class);
        if (!Activity.class.isInstance(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(extraType, 0);
        context.startActivity(intent);
    }

    /**
     * Type 1 under requestCodeBind, so the caller's onActivityResult can pass the returned Intent
     * to getResultType.
     */
    public static void launchForBinding(Activity context) {
        Intent intent = new Intent(context, BindingActivity.class);
        intent.putExtra(extraType, 1);
        context.startActivityForResult(intent, requestCodeBind);
    }

    /**
     * Type 4 under requestCodeLogin; getResultType returns 0 for this request code whatever the
     * Intent holds.
     */
    public static void launchForLogin(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra(extraType, 4);
        activity.startActivityForResult(intent, requestCodeLogin);
    }

    /**
     * Type 3, started without asking for a result.
     */
    public static void launchForUnbind(Activity context) {
        Intent intent = new Intent(context, BindingActivity.class);
        intent.putExtra(extraType, 3);
        context.startActivity(intent);
    }

    // When the account is not bound, shows the server message and signs out of WeChat and QQ.
    static void access$3100(BindingActivity activity, BindingResult result) {
        // Acts only when binded is present and not "true"; a null binded leaves everything
        // untouched. Any other string, for example "0", still signs out but shows no toast.
        if (result.getData().getBinded() != null && !result.getData().getBinded().equals("true")) {
            // Any exception from building or showing the toast is swallowed, so the sign-out below
            // still runs.
            try {
                if (result.getData().getBinded().equals("false")) {
                    Toast.makeText(activity, result.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
            // Local user info is cleared first, then both platform authorizations are revoked with
            // no listener.
            AccountUtil.clearUserInfo();
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, null);
        }
    }


    @Override
    protected native void onCreate(Bundle savedInstanceState);


    @Override
    protected native void onDestroy();


    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);


    @Override
    protected native void onSaveInstanceState(Bundle outState);


    @Override
    protected final native void initView();


    @Override
    protected final native void initData();

}
