/*
 * Runs a QQ or WeChat sign-in through the Umeng share SDK, then links that identity to the app
 * account with HTTP posts, and reports the outcome to the caller through setResult. Each static
 * launcher stores a type (0, 1, 3 or 4) in the intent. initData reads it into bindType and shows a
 * LoadingDialog, whose listener either starts platform authorization or, for type 0, posts the
 * bind request directly. authListener takes the authorized identity, saves it to AccountStore and
 * branches on bindType into the info request, the bind request, or both. The static instance is
 * set in onCreate and cleared in onDestroy, and the HTTP success callbacks test it before acting
 * on a response; callers decode the returned intent with resolveBindResult.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.belribex.anycam.AccountStore;
import com.belribex.anycam.BaseActivity;
import com.belribex.anycam.SessionHelper;
import com.belribex.anycam.HttpClient.HttpCallback;
import com.belribex.anycam.HttpClient;
import com.belribex.anycam.LoadingDialog;
import com.umeng.socialize.SharePlatform;
import com.belribex.anycam.entity.BindingResult;
import com.belribex.poly.R;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过友盟第三方授权登录并绑定账号，结果通过setResult回传：
 * REQUEST_CODE_BIND携带EXTRA_LOGIN_SUCCESS（登录成功）或EXTRA_BINDING_SUCCESS（绑定成功），
 * REQUEST_CODE_PAYMENT表示绑定成功。
 */
public class BindingActivity extends BaseActivity {
    /**
     * Used only for type 1, to read the account's isBind state before deciding whether a bind
     * request is needed.
     */
    private static final String URL_LOGIN_INFO = "https://api.camapp.example/app/getBindInfo.php";
    /**
     * Posted by type 0 on confirm, by type 1 when isBind is "2" or "4", and by types 2 and 4 right
     * after authorization.
     */
    private static final String URL_LOGIN_BIND = "https://api.camapp.example/app/bind.php";

    /**
     * launchForBinding使用的请求码
     */
    public static int REQUEST_CODE_BIND = 1;

    /**
     * launchForPayment使用的请求码
     */
    public static int REQUEST_CODE_PAYMENT = 2;

    /**
     * resolveBindResult checks only whether these extras are present, never their values.
     */
    public static String EXTRA_BINDING_SUCCESS = "bindingSuc";
    public static String EXTRA_LOGIN_SUCCESS = "loginSuc";

    /**
     * 登录类型
     */
    public static String EXTRA_TYPE = "type";

    private Intent intent;             //Activity的intent
    private int bindType;         //用户进行的登录类型

    /**
     * Non-null only between onCreate and onDestroy, so an asynchronous response that arrives after
     * the activity is gone skips its UI work.
     */
    public static BindingActivity instance = null;

    /**
     * 解析BindingActivity的返回结果
     *
     * @return 0：无结果
     *         1：登录成功
     *         2：绑定成功
     */
    public static int resolveBindResult(int requestCode, Intent intent) {
        // Only REQUEST_CODE_BIND results are decoded. A payment result, or a null intent such as a
        // back press with no setResult, yields 0. The login extra is tested first, so an intent
        // carrying both extras gives 1.
        if (requestCode == BindingActivity.REQUEST_CODE_BIND && intent != null) {
            if (intent.hasExtra(BindingActivity.EXTRA_LOGIN_SUCCESS)) {
                return 1;
            } else if (intent.hasExtra(EXTRA_BINDING_SUCCESS)) {
                return 2;
            }
        }

        return 0;
    }

    /**
     * 以类型0启动，确认后直接请求绑定接口
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BindingActivity.class);

        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!Activity.class.isInstance(context))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type 0 skips platform authorization: confirming posts the bind request at once, and
        // cancelling clears the stored binding.
        intent.putExtra(EXTRA_TYPE, 0);
        context.startActivity(intent);
    }

    /**
     * 以类型1启动，结果以REQUEST_CODE_BIND回传
     */
    public static void launchForBinding(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra(EXTRA_TYPE, 1);
        // The caller's onActivityResult gets requestCode REQUEST_CODE_BIND; passing that code and
        // the data to resolveBindResult gives 1 for login or 2 for binding.
        activity.startActivityForResult(intent, REQUEST_CODE_BIND);
    }

    /**
     * 以类型4启动，结果以REQUEST_CODE_PAYMENT回传
     */
    public static void launchForPayment(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra(EXTRA_TYPE, 4);
        // On success this flow calls setResult with REQUEST_CODE_PAYMENT as the result code and no
        // data, so the caller has to check resultCode rather than extras.
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * 以类型3启动，不回传结果
     */
    public static void launchForLogin(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra(EXTRA_TYPE, 3);
        // Confirm does nothing for type 3, and authListener only stores the platform identity for
        // it, so only the dialog's QQ/WeChat options do any work.
        activity.startActivity(intent);
    }

    //*********************************************** -Activity Life Cycle- ***********************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature only takes effect before the window's content is added, so it must
        // stay ahead of any content setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before initData so the dialog and callback code started there sees a live instance.
        instance = this;
        setFinishTransition(false, 0);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
        // Releases the SDK's hold on this activity so it does not outlive it.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Authorization started by getPlatformInfo returns through this method, and forwarding it
        // lets the SDK call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void initViews() {
        setFinishTransition(false, 0);
    }

    /**
     * 读取登录类型并显示选择对话框
     */
    @Override
    protected final void initData() {
        intent = getIntent();
        // Defaults to 1, so an intent without EXTRA_TYPE behaves like launchForBinding.
        bindType = intent.getIntExtra(EXTRA_TYPE, 1);

        // The dialog variant is bindType + 1: type 0 passes 1, type 1 passes 2, and type 4 passes
        // 5.
        LoadingDialog dialog = new LoadingDialog(BindingActivity.this, bindType + 1);
        // Back presses can't dismiss the dialog, so it closes only through the listener's paths.
        dialog.setCancelable(false);
        dialog.show();
        // Dismissing the dialog finishes the activity, so the dialog's lifetime bounds the
        // activity's.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.listener = new LoadingDialog.LoadingDialogListener() {
            @Override
            public void onSelect(int option) {
                // Shown before the asynchronous authorization; authListener's callbacks and the
                // HTTP callbacks are what hide it.
                showLoading();

                // Option 1 authorizes with QQ and option 2 with WeChat; other values start
                // nothing.
                switch (option) {
                    case 1:
                        UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SharePlatform.QQ, authListener);
                        break;
                    case 2:
                        UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SharePlatform.WEIXIN, authListener);
                        break;
                }
            }

            @Override
            public void onConfirm() {
                // On confirm, type 0 posts the bind request, type 1 starts WeChat authorization,
                // and every other type does nothing here.
                switch (bindType) {
                    case 0:
                        showLoading();

                        HttpClient.post(URL_LOGIN_BIND, SessionHelper.buildParams(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, Object body) {
                                String json = (String) body;
                                // The response may arrive after onDestroy; with instance cleared,
                                // the whole response is ignored.
                                if (instance != null) {
                                    hideLoading();

                                    BindingResult bindingResult = (BindingResult) SessionHelper.parseBindingResult(json);
                                    if (bindingResult != null && bindingResult.getData() != null) {
                                        // A missing code or "0" counts as success; any other code
                                        // only shows the server's msg.
                                        if (bindingResult.getCode() == null ||
                                                bindingResult.getCode().equals("0")) {
                                            // binded "true" sets user type "1", marks payment
                                            // done, and leaves by back press; type 0 sets no
                                            // activity result.
                                            if ("true".equals(bindingResult.getData().getBinded())) {
                                                SessionHelper.setUserType(BindingActivity.this, "1");
                                                AccountStore.markPaymentDone(BindingActivity.this);
                                                onBackPressed();
                                            } else if (bindingResult.getData().getBinded() == null ||
                                                    bindingResult.getData().getBinded().equals("true")) {
                                            } else {
                                                // Reached for any binded value other than null or
                                                // "true". The server msg is shown only for "false",
                                                // and then the stored binding is cleared and both
                                                // platform authorizations are revoked, so the next
                                                // attempt must authorize again.
                                                try {
                                                    if (bindingResult.getData().getBinded().equals("false"))
                                                        Toast.makeText(BindingActivity.this,
                                                                bindingResult.getData().getMsg(),
                                                                Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                }
                                                /* 清除信息 */
                                                SessionHelper.clearBinding();
                                                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
                                                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
                                            }
                                        } else {
                                            try{
                                                showToast("" + bindingResult.getMsg());
                                            }catch (Exception e){
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(IOException e) {
                                // For type 0 a network failure only hides the loading indicator
                                // and leaves the stored binding untouched.
                                hideLoading();

                            }
                        });
                        break;
                    case 1:
                        showLoading();
                        UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SharePlatform.WEIXIN, authListener);
                        break;
                    case 3:

                        break;
                }
            }

            @Override
            public void onCancel() {
                // Only type 0 clears the stored binding on cancel, because it skipped
                // authorization and bound with the existing session.
                if (bindType == 0) {
                    SessionHelper.clearBinding();
                }

                // onCancel can run after the activity is destroyed, so it leaves only while the
                // instance is live.
                if (instance != null) {
                    onBackPressed();
                }
            }
        };
    }

    /**
     * 友盟授权回调：保存授权得到的用户信息后按登录类型请求绑定接口
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SharePlatform platform) {
        }

        @Override
        public void onComplete(final SharePlatform platform, int action, final Map<String, String> data) {
            // Platform codes are "1" for WeChat and "2" for QQ; any other platform leaves platform
            // null.
            BindingInfo info = new BindingInfo();
            if (platform.equals(SharePlatform.WEIXIN))
                info.platform = "1";
            else if (platform.equals(SharePlatform.QQ))
                info.platform = "2";

            // Read from the SDK's user-info map under keys "uid" and "name"; a missing key gives
            // null.
            info.uid = data.get("uid");
            info.nickName = data.get("name");

            // Saved to AccountStore before any request below builds its parameters.
            AccountStore.setPid(BindingActivity.this, info.platform);
            AccountStore.setPuid(BindingActivity.this, info.uid);
            AccountStore.setPname(BindingActivity.this, info.nickName);

            switch (bindType) {
                case 1:
                    // Type 1 first asks the server for the account's bind state and decides what
                    // to do from isBind.
                    HttpClient.post(URL_LOGIN_INFO, SessionHelper.buildParams(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, Object body) {
                            String json = (String) body;
                            // Hidden at once, even before the instance check; branches that post
                            // again do not show it a second time.
                            hideLoading();
                            if (instance != null) {
                                BindingResult bindingResult = (BindingResult) SessionHelper.parseBindingResult(json);

                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code1 = jsonObject.getInt("code");
                                    String msg2 = jsonObject.getString("msg");
                                } catch (Exception e) {
                                }
                                // Reset to "0" before the result is read. Only isBind "1" or a
                                // successful follow-up bind raises it back to "1".
                                SessionHelper.setUserType(BindingActivity.this, "0");
                                if (bindingResult != null && bindingResult.getData() != null) {
                                    String isBind = bindingResult.getData().getIsBind();
                                    // isBind "1" returns login success with user type "1"; "2" and
                                    // "4" post the bind request; "3" returns login success with
                                    // user type left "0"; "5" shows a message, clears the binding
                                    // and revokes both platform authorizations; any other value
                                    // only clears the binding.
                                    if (isBind.equals("1")) {
                                        SessionHelper.setUserType(BindingActivity.this, "1");
                                        hideLoading();
                                        // The caller's resolveBindResult sees EXTRA_LOGIN_SUCCESS
                                        // and returns 1.
                                        setResult(REQUEST_CODE_BIND, new Intent().putExtra(EXTRA_LOGIN_SUCCESS, ""));
                                        onBackPressed();
                                    } else if (isBind.equals("2")) {
                                        // Handled like type 0's bind response, except that success
                                        // also sets a result carrying EXTRA_BINDING_SUCCESS.
                                        HttpClient.post(URL_LOGIN_BIND, SessionHelper.buildParams(), new HttpCallback() {
                                            @Override
                                            public void onSuccess(int code, Object body) {
                                                String json = (String) body;
                                                if (instance != null) {
                                                    hideLoading();
                                                    BindingResult bindingResult = (BindingResult) SessionHelper.parseBindingResult(json);
                                                    if (bindingResult != null && bindingResult.getData() != null) {
                                                        if (bindingResult.getCode() == null ||
                                                                bindingResult.getCode().equals("0")) {
                                                            if ("true".equals(bindingResult.getData().getBinded())) {
                                                                SessionHelper.setUserType(BindingActivity.this, "1");
                                                                AccountStore.markPaymentDone(BindingActivity.this);
                                                                // The caller's resolveBindResult returns 2 for this
                                                                // intent.
                                                                setResult(REQUEST_CODE_BIND, new Intent().putExtra(EXTRA_BINDING_SUCCESS, ""));
                                                                onBackPressed();
                                                            } else if (bindingResult.getData().getBinded() == null ||
                                                                    bindingResult.getData().getBinded().equals("true")) {
                                                            } else {
                                                                try {
                                                                    if (bindingResult.getData().getBinded().equals("false"))
                                                                        Toast.makeText(BindingActivity.this,
                                                                                bindingResult.getData().getMsg(),
                                                                                Toast.LENGTH_SHORT).show();
                                                                } catch (Exception e) {
                                                                }
                                                                /* 清除信息 */
                                                                SessionHelper.clearBinding();
                                                                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
                                                                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
                                                            }
                                                        } else {
                                                            try{
                                                                showToast("" + bindingResult.getMsg());
                                                            }catch (Exception e){
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(IOException e) {
                                                hideLoading();
                                                // A failed bind here clears the stored binding but,
                                                // unlike a failed info request, keeps the platform
                                                // authorizations.
                                                SessionHelper.clearBinding();
                                            }
                                        });
                                    } else if (isBind.equals("3")) {
                                        hideLoading();
                                        // Same result as isBind "1", but the user type keeps the
                                        // "0" set above.
                                        setResult(REQUEST_CODE_BIND, new Intent().putExtra(EXTRA_LOGIN_SUCCESS, ""));
                                        onBackPressed();
                                    } else if (isBind.equals("4")) {
                                        // isBind "4" takes exactly the same path as "2".
                                        HttpClient.post(URL_LOGIN_BIND, SessionHelper.buildParams(), new HttpCallback() {
                                            @Override
                                            public void onSuccess(int code, Object body) {
                                                String json = (String) body;
                                                if (instance != null) {
                                                    hideLoading();
                                                    BindingResult bindingResult = (BindingResult) SessionHelper.parseBindingResult(json);
                                                    if (bindingResult != null && bindingResult.getData() != null) {
                                                        if (bindingResult.getCode() == null ||
                                                                bindingResult.getCode().equals("0")) {
                                                            if ("true".equals(bindingResult.getData().getBinded())) {
                                                                SessionHelper.setUserType(BindingActivity.this, "1");
                                                                AccountStore.markPaymentDone(BindingActivity.this);
                                                                setResult(REQUEST_CODE_BIND, new Intent().putExtra(EXTRA_BINDING_SUCCESS, ""));
                                                                onBackPressed();
                                                            } else if (bindingResult.getData().getBinded() == null ||
                                                                    bindingResult.getData().getBinded().equals("true")) {
                                                            } else {
                                                                try {
                                                                    if (bindingResult.getData().getBinded().equals("false"))
                                                                        Toast.makeText(BindingActivity.this,
                                                                                bindingResult.getData().getMsg(),
                                                                                Toast.LENGTH_SHORT).show();
                                                                } catch (Exception e) {
                                                                }
                                                                /* 清除信息 */
                                                                SessionHelper.clearBinding();
                                                                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
                                                                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
                                                            }
                                                        } else {
                                                            try{
                                                                showToast("" + bindingResult.getMsg());
                                                            }catch (Exception e){
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(IOException e) {
                                                hideLoading();
                                                SessionHelper.clearBinding();
                                            }
                                        });
                                    } else if (isBind.equals("5")) {
                                        hideLoading();
                                        Toast.makeText(BindingActivity.this, getString(R.string.ae), Toast.LENGTH_SHORT).show();
                                        SessionHelper.clearBinding();
                                        UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
                                        UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
                                        return;
                                    } else {
                                        hideLoading();
                                        SessionHelper.clearBinding();
                                        return;
                                    }
                                } else {
                                    // A response that does not parse, or has no data, clears the
                                    // binding and leaves the activity open.
                                    SessionHelper.clearBinding();
                                    hideLoading();
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            // A failed info request clears the binding and revokes both platform
                            // authorizations, so the user starts over.
                            hideLoading();
                            SessionHelper.clearBinding();
                            UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
                            UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
                        }
                    });
                    break;
                case 2:
                case 4:
                    // Types 2 and 4 bind directly. Success needs only data with binded "true";
                    // unlike the other bind handlers, the response code is not checked.
                    HttpClient.post(URL_LOGIN_BIND, SessionHelper.buildParams(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, Object body) {
                            String json = (String) body;
                            if (instance != null) {
                                hideLoading();
                                BindingResult bindingResult = (BindingResult) SessionHelper.parseBindingResult(json);
                                if (bindingResult != null && bindingResult.getData() != null
                                        && "true".equals(bindingResult.getData().getBinded())) {
                                    SessionHelper.setUserType(BindingActivity.this, "1");
                                    AccountStore.markPaymentDone(BindingActivity.this);
                                    // The result carries no intent, so resolveBindResult would
                                    // return 0; callers compare resultCode with
                                    // REQUEST_CODE_PAYMENT.
                                    setResult(REQUEST_CODE_PAYMENT);
                                    onBackPressed();
                                } else {
                                    try {
                                        // A message is shown only when retcode is "3". A null
                                        // result or null data throws inside the try and is
                                        // swallowed, and the cleanup below still runs.
                                        if (bindingResult.getData().getRetcode().equals("3"))
                                            Toast.makeText(BindingActivity.this, getString(R.string.ae), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                    /* 清除信息 */
                                    SessionHelper.clearBinding();
                                    UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
                                    UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            hideLoading();
                            SessionHelper.clearBinding();
                        }
                    });
                    break;
                // Type 3 only saves the platform identity above and posts nothing.
                case 3:
                    break;
            }
        }

        @Override
        public void onError(SharePlatform platform, int action, Throwable t) {
            // An authorization error revokes both platforms so the next attempt re-authorizes, but
            // it leaves the stored binding as it was.
            UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.WEIXIN, null);
            UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SharePlatform.QQ, null);
            hideLoading();
        }

        @Override
        public void onCancel(SharePlatform platform, int action) {
            // A cancelled authorization only hides the loading indicator, leaving stored data and
            // authorizations unchanged.
            hideLoading();
        }
    };

    /**
     * 第三方授权返回的用户信息
     */
    final class BindingInfo {
        String platform;   //登录平台编号（"1"微信，"2"QQ）
        String uid;        //授权后返回的uid
        String nickName;   //授权后返回的昵称
    }
}
