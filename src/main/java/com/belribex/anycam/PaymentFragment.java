/*
 * Runs the purchase flow for a single pro product without showing a view of its own. It loads the
 * product's price and details, asks a server to create an order, hands the reply to PayManager,
 * and reports each outcome to a PaymentListener. initData, run from onCreate, picks the server
 * base URL and registers PayManager's broadcast receiver with this fragment as listener. It
 * creates a PayClient only when AppPaths.isTablet is set, then starts querySkuDetails. With a
 * PayClient, product data comes from a store SKU query and a successful purchase is posted back to
 * the server; without one, product data comes from an HTTP endpoint. onDestroy undoes the
 * registration and releases each platform, and handleActivityResult passes activity results on to
 * the platforms.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PaymentFragment extends BaseFragment implements PayManager.PaymentListener {
    /**
     * appId and secretKey are copied from AppPaths in initData and go into every signed request;
     * they are null until then.
     */
    private String appId = null;
    private PayManager billingManager;
    private String baseUrl = null;
    public PaymentListener listener;
    /**
     * Set by querySkuDetails from the store or the server. startPay does nothing while this is
     * null, so pay types 1 to 3 need the product loaded first.
     */
    private ProEdition.ProEditionData proEditionData;
    private String secretKey = null;
    /**
     * Non-null only when AppPaths.isTablet was set during initData. Its presence switches both how
     * products load and whether a finished purchase is posted back.
     */
    private PayClient payClient;

    /**
     * Seconds as a string, made by cutting the last three digits off the millisecond count. For
     * example, 123456789012 becomes 123456789, which truncates rather than rounds.
     */
    private static String timestamp() {
        String ts = System.currentTimeMillis() + "";
        return ts.substring(0, ts.length() - 3);
    }

    public interface PayActionListener {
        void onPay(int i);

        void onLoadProducts();
    }

    /**
     * Callbacks for the host: the product failed or loaded, the order request got a server reply
     * or failed, and the final payment status.
     */
    public interface PaymentListener {
        void onSkuLoadFailed();

        void onPayRequestDone();

        void onPayRequestFailed();

        void onPaymentResult(int i, int i2, String str);

        void onProEditionLoaded(ProEdition.ProEditionData proEditionData);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // No view is created; the fragment exists only for its lifecycle and callbacks.
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs from onCreate because there is no view callback. The activity is already
        // attached here, which initData needs at once.
        initData();
    }

    @Override
    protected final void bindViews(View view) {
    }

    @Override
    protected final void initData() {
        // The same flag picks the base URL and decides below whether a PayClient is created.
        if (AppPaths.isTablet) {
            this.baseUrl = "https://hwapi.photoapp.example/";
        } else {
            this.baseUrl = "https://api.photoapp.example/";
        }
        AppPrefs.getInstance(getActivity());
        AppPrefs.setTertiaryFlag(true);
        this.appId = AppPaths.tempFolderName;
        this.secretKey = AppPaths.cacheFolderName;
        this.billingManager = new PayManager();
        PayManager payManager = this.billingManager;
        // The receiver is registered with the activity's LocalBroadcastManager and removed from
        // the same one in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payManager.receiver, payManager.filter);
        payManager.listener = this;
        if (AppPaths.isTablet) {
            // Platform id 4 is the id pay(4) later passes to billingManager.pay. The cast expects
            // getOrCreatePlatform to return a PayClient for it.
            this.payClient = (PayClient) this.billingManager.getOrCreatePlatform(getActivity(), 4);
        }
        // Results arrive asynchronously and read the listener then, so the host can set the
        // listener after onCreate returns.
        querySkuDetails();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        PayManager payManager = this.billingManager;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payManager.receiver);
        payManager.listener = null;
        // Each created platform is released in key order, but the map itself is not cleared.
        int size = payManager.platforms.size();
        for (int i = 0; i < size; i++) {
            int key = payManager.platforms.keyAt(i);
            PayPlatform platform = payManager.platforms.get(key);
            if (platform != null) {
                platform.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Offers the result to each platform in key order and returns true at the first one that
     * claims it. It returns false when none does, including when no platform was created.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PayManager payManager = this.billingManager;
        int size = payManager.platforms.size();
        for (int i = 0; i < size; i++) {
            int key = payManager.platforms.keyAt(i);
            PayPlatform platform = payManager.platforms.get(key);
            if (platform != null && platform.handleActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPaymentResult(int payType, int status, String data) {
        // Status 3 shows a toast chosen by payType, for types 2, 3 and 4 only. Status 0 is
        // success, and status 4 has its own toast. Every status is forwarded to the listener at
        // the end.
        if (status == 3) {
            switch (payType) {
                case 2:
                    Toast.makeText(getActivity(), R.string.c2, 0).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.cz, 0).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.b0, 0).show();
                    break;
            }
        } else if (status == 0) {
            Activity activity = getActivity();
            if (activity != null) {
                // syncIds runs on success even while the activity is finishing; only
                // setResult(-1), Activity.RESULT_OK, is skipped then.
                AccountStore.syncIds(activity);
            }
            if (!(activity == null || activity.isFinishing())) {
                activity.setResult(-1);
            }
            // Only purchases made through PayClient are posted back here; types 1 to 3 already got
            // their order from the server in startPay.
            if (this.payClient != null) {
                try {
                    // data is parsed as the purchase record. Any exception from parsing or the
                    // post is caught and dropped, and the rest of the success path still runs.
                    PayClient.Purchase purchase = new PayClient.Purchase(data);
                    String baseUrl = this.baseUrl + "lolicam/postOrder.php";
                    String ts = timestamp();
                    HashMap<String, String> params = new HashMap();
                    params.put("appId", this.appId);
                    params.put("ts", ts);
                    // The signature input is appId, ts and secretKey concatenated in that order,
                    // the same as in querySkuDetails.
                    params.put("sign", SignUtil.sign(this.appId + ts + this.secretKey));
                    params.put("orderId", purchase.orderId);
                    params.put("productId", purchase.productId);
                    params.put("purchaseTime", purchase.purchaseTime + "");
                    // putUserParams adds user fields to the same map before the post, and the
                    // server's reply is ignored.
                    AccountStore.putUserParams(getActivity(), params);

                    HttpClient.post(baseUrl, params, new HttpClient.HttpCallback() {

                        @Override
                        public final void onSuccess(int code, Object data) {
                        }

                        @Override
                        public final void onFailure(IOException error) {
                        }
                    });
                } catch (Exception e) {
                }
            }
            // Quality level 1 is set on every success, whether or not a PayClient exists.
            SessionHelper.setImageQuality(getActivity(), 1);
        } else if (status == 4) {
            Toast.makeText(getActivity(), R.string.a8, 0).show();
        }
        // The listener hears every status, including ones with no toast, as long as the activity
        // is alive.
        if (this.listener != null && isActive()) {
            this.listener.onPaymentResult(payType, status, data);
        }
    }

    /**
     * Loads the single product. While the fragment is active it ends in at most one of
     * onProEditionLoaded or onSkuLoadFailed, through the store path or the HTTP path.
     */
    public final void querySkuDetails() {
        if (this.payClient != null) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("premium");
            final PayClient.SkuDetailsListener skuDetailsListener = new PayClient.SkuDetailsListener() {
                @Override
                public final void onSkuDetailsResponse(int responseCode, List<PayClient.SkuDetails> skuDetails) {
                    if (PaymentFragment.this.isActive()) {
                        // A non-zero code or a null or empty list counts as failure. Code 3 gets
                        // its own toast, and the code 3 posted below for state 4 ends up here too.
                        if (responseCode != 0 || skuDetails == null || skuDetails.size() <= 0) {
                            if (responseCode == 3) {
                                Toast.makeText(PaymentFragment.this.getActivity(), R.string.b0, 0).show();
                            } else {
                                Toast.makeText(PaymentFragment.this.getActivity(), R.string.bx, 0).show();
                            }
                            if (PaymentFragment.this.listener != null) {
                                PaymentFragment.this.listener.onSkuLoadFailed();
                                return;
                            }
                            return;
                        }
                        // Only the first entry is used, since the query names one sku.
                        PayClient.SkuDetails skuDetail = skuDetails.get(0);
                        PaymentFragment.this.proEditionData = new ProEdition.ProEditionData();
                        PaymentFragment.this.proEditionData.setPrice(skuDetail.price);
                        PaymentFragment.this.proEditionData.setProductId(skuDetail.productId);
                        PaymentFragment.this.proEditionData.setTitle(skuDetail.title);
                        if (PaymentFragment.this.proEditionData != null && PaymentFragment.this.listener != null) {
                            PaymentFragment.this.listener.onProEditionLoaded(PaymentFragment.this.proEditionData);
                        }
                    }
                }
            };
            String skusStr = Arrays.toString(skuList.toArray(new String[skuList.size()]));
            new StringBuilder("AndroidPay getSkuDetails: ").append("inapp").append(", ").append(skusStr);
            // State 4 fails fast. The failure is posted to the client's main handler, so the
            // listener still runs later, as on the normal path.
            synchronized (this.payClient) {
                if (this.payClient.state == 4) {
                    this.payClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            skuDetailsListener.onSkuDetailsResponse(3, null);
                        }
                    });
                    return;
                }
            }
            // The request is queued first. It is then processed at once if the state is 3;
            // otherwise bindService(false) is called and the request stays queued.
            synchronized (this.payClient) {
                if (this.payClient.pendingSkuRequests == null) {
                    this.payClient.pendingSkuRequests = new ArrayList<>();
                }
                PayClient.SkuDetailsRequest request = new PayClient.SkuDetailsRequest("inapp", skuList, skuDetailsListener);
                this.payClient.pendingSkuRequests.add(request);
                if (this.payClient.state == 3) {
                    this.payClient.processSkuDetailsRequest(request);
                } else {
                    this.payClient.bindService(false);
                }
            }
            return;
        }
        String baseUrl = this.baseUrl + "lolicam/getProEdition.php";
        String ts = timestamp();
        Map<String, String> params = new HashMap();
        params.put("appId", this.appId);
        params.put("ts", ts);
        params.put("sign", SignUtil.sign(this.appId + ts + this.secretKey));
        HttpClient.post(baseUrl, params, new HttpClient.HttpCallback() {
            @Override
            public final void onSuccess(int code, Object data) {
                String str = (String) data;
                if (PaymentFragment.this.isActive()) {
                    // A null parse result or missing data is handled like a load failure.
                    ProEdition proEdition = new JsonParser().fromJson(str, ProEdition.class);
                    if (proEdition == null || proEdition.getData() == null) {
                        Toast.makeText(PaymentFragment.this.getActivity(), R.string.bx, 0).show();
                        if (PaymentFragment.this.listener != null && PaymentFragment.this.isActive()) {
                            PaymentFragment.this.listener.onSkuLoadFailed();
                            return;
                        }
                        return;
                    }
                    PaymentFragment.this.proEditionData = proEdition.getData();
                    if (PaymentFragment.this.proEditionData != null && PaymentFragment.this.listener != null) {
                        PaymentFragment.this.listener.onProEditionLoaded(PaymentFragment.this.proEditionData);
                    }
                }
            }

            @Override
            public final void onFailure(IOException e) {
                // Network failure skips the toast shown by the other failure paths.
                Log.e("payment", "getProEdition onError: " + e);
                if (PaymentFragment.this.listener != null && PaymentFragment.this.isActive()) {
                    PaymentFragment.this.listener.onSkuLoadFailed();
                }
            }
        });
    }

    /**
     * Asks the server to create an order for the loaded product and passes the raw reply to
     * billingManager.pay. It does nothing if the fragment is inactive or the product is not
     * loaded.
     */
    private void startPay(final int payType) {
        if (isActive() && this.proEditionData != null) {
            final String productId = this.proEditionData.getProductId();
            String ts = timestamp();
            Map<String, String> params = new HashMap();
            // HashMap.put overwrites values. putUserParams runs after appId and ts, so its
            // same-named keys would win over those two, while productId, payType and sign are put
            // last and always win.
            AccountStore.putAppParams(getActivity(), params);
            params.put("appId", this.appId);
            params.put("ts", ts);
            // uuid feeds only the signature below; this method does not put it into the map.
            String uuid = AccountStore.uuidToCompact(AccountStore.getUuid(getActivity(), 1));
            AccountStore.putUserParams(getActivity(), params);
            params.put("productId", productId);
            params.put("payType", String.valueOf(payType));
            // The signature concatenates appId, uuid, productId, payType, ts and secretKey in that
            // order. For example, payType 2 adds the character 2 between productId and ts.
            params.put("sign", SignUtil.sign(this.appId + uuid + productId + payType + ts + this.secretKey));
            new StringBuilder("payment hash: ").append(params.toString());
            HttpClient.post("https://pay.photoapp.example/getPay.php", params, new HttpClient.HttpCallback() {
                @Override
                public final void onSuccess(int code, Object data) {
                    String result = (String) data;
                    if (PaymentFragment.this.isActive()) {
                        // ret_code stays 0 when the body is not JSON or has no code field, so such
                        // a reply still goes on to billingManager.pay.
                        int ret_code = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            ret_code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (ret_code == 1 && msg != null) {
                                Log.e("payment", "createOrder failed: " + msg);
                                Toast.makeText(PaymentFragment.this.getActivity(), msg, 0).show();
                            }
                        } catch (Exception ex) {
                            Log.e("payment", "payment failed: " + ex);
                        }
                        if (PaymentFragment.this.listener != null) {
                            // onPayRequestDone fires for any server reply, success or error code,
                            // before a platform is launched.
                            PaymentFragment.this.listener.onPayRequestDone();
                        }
                        if (ret_code == 0) {
                            // The server pay type is mapped to a platform id: 1 stays 1, 2 becomes
                            // 3, and 3 becomes 2.
                            switch (payType) {
                                case 1:
                                    PaymentFragment.this.billingManager.pay(PaymentFragment.this.getActivity(), 1, result);
                                    return;
                                case 2:
                                    PaymentFragment.this.billingManager.pay(PaymentFragment.this.getActivity(), 3, result);
                                    return;
                                case 3:
                                    PaymentFragment.this.billingManager.pay(PaymentFragment.this.getActivity(), 2, result);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }
                }

                @Override
                public final void onFailure(IOException e) {
                    Log.e("payment", "payment create order failed: " + e);
                    if (PaymentFragment.this.listener != null) {
                        // Network failure reports onPayRequestFailed with no toast and no isActive
                        // check.
                        PaymentFragment.this.listener.onPayRequestFailed();
                    }
                }
            });
        }
    }

    /**
     * Types 1 to 3 go through a server-created order. Type 4 launches platform 4 directly with a
     * fixed product description and needs a network connection. Other values are ignored.
     */
    public final void pay(int payType) {
        switch (payType) {
            case 1:
                startPay(1);
                return;
            case 2:
                startPay(2);
                return;
            case 3:
                startPay(3);
                return;
            case 4:
                if (BelribexApplication.isNetworkAvailable()) {
                    if (isActive()) {
                        this.billingManager.pay(getActivity(), 4, "{\"sku\":\"premium\",\"type\":\"inapp\",\"consumable\":false}");
                        return;
                    }
                    return;
                }
                Toast.makeText(getContext(), R.string.bi, 0).show();
                return;
            default:
                return;
        }
    }

    /**
     * True only while the fragment has an activity that is not finishing. Async callbacks check
     * this before they show toasts or use the activity.
     */
    private boolean isActive() {
        return (getActivity() == null || getActivity().isFinishing()) ? false : true;
    }
}
