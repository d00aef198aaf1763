/*
 * Drives in-app purchases, owned-purchase queries and product detail lookups against the device's
 * in-app billing service through its IInAppBillingService interface at API version 3. Every
 * operation needs a bound and checked service first. bindService moves state from 0 (unbound) to 1
 * (binding), then 2 (connected), and then to 3 (ready) or to 4 (setup failed). Work that arrives
 * before state 3 is parked in currentOrder, pendingPurchasesRequests or pendingSkuRequests and
 * replayed once the checks pass. A purchase runs from pay through startPurchase and
 * launchBuyIntent, which starts the buy flow with request code 9981; handleActivityResult then
 * verifies the returned data's RSA signature, may consume the item and reports through
 * sendPayResult, while queries run on new threads and post their answers to the main looper.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*  内购客户端 */

public final class PayClient extends PayPlatform {

    /**
     * Connection state: 0 unbound or reset, 1 bind in progress, 2 bound and checking support, 3
     * ready, 4 support check threw. It is written only through setState, which is synchronized,
     * and pay and queryPurchasesAsync read it inside synchronized blocks.
     */
    public int state = 0;
    private Context context;
    private ServiceConnection serviceConnection;
    /**
     * Non-null only between onServiceConnected and the next setState(0); bindService treats a
     * non-null value as already connected and returns early.
     */
    IInAppBillingService service;
    String packageName;
    public Handler mainHandler;
    /**
     * Set to true only when the subs support check returns 0; pay refuses subs orders in state 3
     * while it is false.
     */
    boolean subsSupported;
    /**
     * Activity that will host the buy flow; launchBuyIntent uses it for startIntentSenderForResult
     * and clears it after a successful launch.
     */
    private Activity payActivity;
    private final String appKey;
    /**
     * Parsed lazily from appKey by verifyPurchase on first use and then reused for every later
     * check.
     */
    private PublicKey publicKey;

    /**
     * The one order in flight; non-null from pay until handleActivityResult or a launchBuyIntent
     * failure clears it, and ensureNotPaying uses it to block overlapping work.
     */
    PurchaseOrder currentOrder;
    /**
     * Created on the first queryPurchasesAsync call; each request stays here until its worker
     * thread in processPurchasesRequest removes it, so a non-empty list makes pay throw through
     * ensureNotQueryingPurchases.
     */
    List<PurchasesRequest> pendingPurchasesRequests;
    /**
     * Public, so callers add SkuDetailsRequest entries directly; they are run in
     * onServiceConnected or failed in failPendingRequests.
     */
    public List<SkuDetailsRequest> pendingSkuRequests;

    /**
     * Reads the app_key parameter through the base class and takes the package name that every
     * billing call passes to the service; the Handler is bound to the main looper so listener
     * callbacks reach the UI thread.
     */
    public PayClient(Context context) {
        super(context);
        this.context = context;
        appKey = getParam("app_key");
        packageName = context.getPackageName();
        mainHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public final String getPlatform() {
       return "AndroidPay";
    }

    @Override
    public final void pay(Activity activity, String orderInfo) {
        // Stored before any check so launchBuyIntent, which may run later on another thread, has
        // an activity to launch from.
        this.payActivity = activity;

        synchronized (this) {
            // State 4 is only reached when isBillingSupported threw, so the order fails without
            // another bind attempt.
            if (state == 4) {
                sendPayResult(1, "AndroidPay setup failed");
                return;
            }
        }

        try {
            JSONObject orderJSON = new JSONObject(orderInfo);
            String sku = orderJSON.optString("sku");
            String type = orderJSON.optString("type");
            String payload = orderJSON.optString("payload");
            boolean consumable = orderJSON.optBoolean("consumable");

            if (TextUtils.isEmpty(sku) || (!"inapp".equals(type) && !"subs".equals(type))) {
                Log.e("AndroidPay", "AndroidPay order is invalid: " + orderInfo);
                sendPayResult(1, orderInfo);
                return;
            }

            // Check whether current order is same as new order
            if (currentOrder != null && currentOrder.sku.equals(sku)
                    && currentOrder.type.equals(type)
                    && currentOrder.payload.equals(payload)
                    && currentOrder.consumable == consumable) {
                return;
            }

            synchronized (this) {
                // Subs support is known only after connecting, so this check runs only in state 3;
                // an order stored before connecting skips it.
                if (state == 3) {
                    if ("subs".equals(type) && !this.subsSupported) {
                        // Not subs supported
                        sendPayResult(1, "AndroidPay not support subs");
                    } else {
                        ensureNotPaying();
                        ensureNotQueryingPurchases();
                        currentOrder = new PurchaseOrder(sku, type, payload, consumable);
                        startPurchase(currentOrder);
                    }
                } else {
                    // The order is stored before binding because onServiceConnected picks it up
                    // from currentOrder; bindService returns at once if a bind is already in
                    // progress, and the stored order is then started by that bind.
                    ensureNotPaying();
                    ensureNotQueryingPurchases();
                    currentOrder = new PurchaseOrder(sku, type, payload, consumable);
                    bindService(true);
                }
            }
        } catch (JSONException e) {
            Log.e("AndroidPay", "AndroidPay parse order failed: " + orderInfo, e);
            sendPayResult(1, orderInfo);
        }
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 9981) {
            return false;
        }

        // Result data should not be null
        if (data == null) {
            sendPayResult(1, "AndroidPay result data is null");
            currentOrder = null;
            return true;
        }

        // Same decoding as getResponseCode: a missing code counts as 0, Integer and Long are
        // accepted, and a Long is narrowed to int; any other type throws.
        Object responseObject = data.getExtras().get("RESPONSE_CODE");
        int responseCode = 0;
        if (responseObject == null) {
            responseCode = 0;
        } else if (responseObject instanceof Integer) {
            responseCode = (Integer) responseObject;
        } else if (responseObject instanceof Long) {
            responseCode = (int) ((Long) responseObject).longValue();
        } else {
            String responseClass = responseObject.getClass().getName();
            throw new RuntimeException(
                    "Unexpected type for IAB intent response code: " + responseClass);
        }

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Canceled
        if (resultCode == Activity.RESULT_CANCELED || responseCode == 1) {
            sendPayResult(2, "AndroidPay canceled");
            currentOrder = null;
            return true;
        }

        // Failed
        if (resultCode != Activity.RESULT_OK) {
            sendPayResult(1, "AndroidPay failed");
            currentOrder = null;
            return true;
        }

        // OK
        if (responseCode == 0) {
            if (purchaseData == null) {
                sendPayResult(1, "AndroidPay purchase is null");
            } else if (dataSignature == null) {
                sendPayResult(1, "AndroidPay signature is null");
            } else if (!verifyPurchase(purchaseData, dataSignature)) {
                sendPayResult(1, "AndroidPay purchase verification failed");
            } else {
                // Consume purchased item
                if (currentOrder != null
                        && "inapp".equals(currentOrder.type)
                        && currentOrder.consumable) {
                    new StringBuilder("AndroidPay auto consume purchased item: ").append(currentOrder.sku);

                    Purchase purchase;
                    try {
                        purchase = new Purchase(purchaseData);
                    } catch (JSONException e) {
                        Log.e("AndroidPay", "AndroidPay handleActivityResult parse purchase failed");
                        purchase = null;
                    }
                    // If the purchase JSON cannot be parsed there is no token to consume, so
                    // success is still reported with the raw data and the item stays owned.
                    if (purchase == null) {
                        sendPayResult(0, purchaseData); // Purchase OK
                    } else {
                        final Purchase ownedPurchase = purchase;
                        // consumePurchase is a blocking remote call, so it runs on a new thread;
                        // success (0) is reported after the consume returns, whatever code it
                        // gave.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Consume in background, and call back
                                consumePurchase(ownedPurchase);
                                sendPayResult(0, purchaseData);
                            }
                        }).start();
                    }
                } else {
                    sendPayResult(0, purchaseData);
                }
            }
        } else if (responseCode == 3) {
            sendPayResult(3, "AndroidPay api not support");
        } else if (responseCode == 7) {
            // Billing response 7 is mapped to pay result 4, the same mapping launchBuyIntent uses.
            sendPayResult(4, "AndroidPay duplicated");
        } else {
            sendPayResult(1, "AndroidPay failed: " + responseCode);
        }

        // Cleared here because the consume thread holds its own Purchase reference and does not
        // read currentOrder.
        currentOrder = null;
        return true;
    }

    @Override
    public final void release() {
        // unbindService can throw if the connection is no longer registered, and that exception is
        // swallowed so release can still reset state.
        if (serviceConnection != null && context != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                //ignore
            }
        }
        // State 0 also drops service and serviceConnection, so the next pay or query binds again
        // from scratch.
        setState(0);
    }

    /**
     * Delivers the owned purchases of the given type ("inapp" or "subs") to the listener on the
     * main looper. In state 4 it answers at once with code 3 and an empty list. Otherwise the
     * request is queued; in state 3 it starts at once, and in any other state bindService(false)
     * starts it after connecting. Calling it while an order is in flight throws
     * IllegalStateException from ensureNotPaying, after the request has already been added to the
     * list.
     */
    public final void queryPurchasesAsync(final String type, final PurchasesListener listener) {
        synchronized (this) {
            if (state == 4) {
                // Posted rather than called directly, so the listener sees the same main-thread
                // delivery as in the normal path.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchasesResponse(3,
                                new ArrayList<Purchase>());
                    }
                });
                return;
            }
        }

        synchronized (this) {
            if (pendingPurchasesRequests == null) {
                pendingPurchasesRequests = new ArrayList<>();
            }
            PurchasesRequest request = new PurchasesRequest(type, listener);
            pendingPurchasesRequests.add(request);

            if (state == 3) {
                ensureNotPaying();
                processPurchasesRequest(request);
            } else {
                ensureNotPaying();
                bindService(false);
            }
        }
    }

    /**
     * Guards against starting work while a purchase is in flight; throws rather than queueing.
     */
    final void ensureNotPaying() {
        if (currentOrder != null) {
            throw new IllegalStateException("AndroidPay is paying");
        }
    }

    /**
     * Guards pay against overlapping a purchases query; a request counts as running until its
     * worker thread removes it from the list.
     */
    final void ensureNotQueryingPurchases() {
        if (pendingPurchasesRequests != null && !pendingPurchasesRequests.isEmpty()) {
            throw new IllegalStateException("AndroidPay is getting purchases");
        }
    }

    /**
     * Synchronized on the client so pay and queryPurchasesAsync, which read state under the same
     * lock, see updates from the service connection callbacks.
     */
    final synchronized void setState(int state) {
        this.state = state;
        // Dropping both references on reset lets bindService create a fresh connection, since it
        // returns early while service is non-null.
        if (state == 0) {
            service = null;
            serviceConnection = null;
        }
    }

    /**
     * triggerPay says who asked for the bind: true reports setup failures through sendPayResult,
     * false fails queued queries and SKU requests through failPendingRequests. Returns without
     * doing anything when already connected or when a bind is in progress (state 1).
     */
    public final void bindService(final boolean triggerPay) {
        if (service != null || state == 1) {
            return;
        }
        // Set before binding so a second caller returns early instead of binding twice.
        setState(1);

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is attempted only if the billing package publishes a service for this action;
        // with no match the client returns to state 0 and reports failure instead of calling
        // bindService.
        List<ResolveInfo> intentServices = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    PayClient.this.service = IInAppBillingService.Stub.asInterface(service);
                    // State 2 marks the service as bound but its support checks as not yet done,
                    // so pay and queries keep going through bindService, which returns early
                    // because service is now set.
                    setState(2);
                    try {
                        // Check INAPP support
                        int iabResponse = PayClient.this.service.isBillingSupported(3,
                                PayClient.this.packageName, "inapp");
                        // Any code other than 0 means "inapp" is not supported, and the callback
                        // ends here without processing any pending work.
                        if (iabResponse != 0) {
                            Log.e("AndroidPay", "In-app billing inapp not support: " + iabResponse);
                            if (triggerPay) {
                                sendPayResult(3, "AndroidPay iab not support");
                            } else {
                                failPendingRequests();
                            }
                            return;
                        }

                        //  Check subs support
                        iabResponse = PayClient.this.service.isBillingSupported(3,
                                PayClient.this.packageName, "subs");
                        // Lack of subs support is logged but not fatal; state still becomes 3 and
                        // only subs orders are refused later in pay.
                        if (iabResponse == 0) {
                            PayClient.this.subsSupported = true;
                        } else {
                            Log.e("AndroidPay", "In-app billing subs not support: " + iabResponse);
                        }

                        // Client connected
                        setState(3);
                    } catch (RemoteException e) {
                        Log.e("AndroidPay", "In-app billing isBillingSupported RemoteException");
                        // State 4 makes later pay and queryPurchasesAsync calls fail at once
                        // instead of binding again.
                        setState(4);
                        if (triggerPay) {
                            sendPayResult(3, "AndroidPay isBillingSupported failed");
                        } else {
                            failPendingRequests();
                        }
                        return;
                    }

                    // Process pending requests
                    if (currentOrder != null) {
                        // A stored order and a pending purchases query must not both run; this
                        // throws IllegalStateException before the purchase starts if both are
                        // queued.
                        ensureNotQueryingPurchases();
                        startPurchase(currentOrder);
                    }
                    if (pendingPurchasesRequests != null && !pendingPurchasesRequests.isEmpty()) {
                        // Each request runs on its own thread, and each thread removes its request
                        // from this list when it finishes.
                        for (PurchasesRequest request : pendingPurchasesRequests) {
                            ensureNotPaying();
                            processPurchasesRequest(request);
                        }
                    }
                    if (pendingSkuRequests != null && !pendingSkuRequests.isEmpty()) {
                        for (SkuDetailsRequest request : pendingSkuRequests) {
                            processSkuDetailsRequest(request);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.e("AndroidPay", "In-app billing service disconnected!!!");
                    setState(0);
                }
            };

            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            setState(0);
            Log.e("AndroidPay", "In-app billing service not available!!!");
            if (triggerPay) {
                sendPayResult(3, "AndroidPay service not available");
            } else {
                failPendingRequests();
            }
        }
    }

    /**
     * Answers every queued purchases and SKU request with code 3 and an empty list. Unlike the
     * normal path, listeners are called directly on the calling thread, which here is the
     * connection callback or the thread that called bindService.
     */
    private void failPendingRequests() {
        if (pendingPurchasesRequests != null && !pendingPurchasesRequests.isEmpty()) {
            for (PurchasesRequest request : pendingPurchasesRequests) {
                ensureNotPaying();
                request.listener.onPurchasesResponse(3, new ArrayList<Purchase>());
            }
        }
        if (pendingSkuRequests != null && !pendingSkuRequests.isEmpty()) {
            for (SkuDetailsRequest request : pendingSkuRequests) {
                request.listener.onSkuDetailsResponse(3, new ArrayList<SkuDetails>());
            }
        }
    }

    /**
     * For a consumable non-subs order, a background thread first fetches owned "inapp" purchases
     * and consumes any with the same sku, so getBuyIntent does not answer with the duplicated code
     * 7. For example, an earlier unconsumed purchase of the ordered sku is consumed and then the
     * buy flow opens. Subs and non-consumables go straight to launchBuyIntent on the current
     * thread.
     */
    private void startPurchase(final PurchaseOrder order) {
        if (!"subs".equals(order.type) && order.consumable) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Check is owned
                    List<Purchase> ownedItems = fetchPurchases("inapp").second;
                    Purchase ownedPurchase = null;
                    for (Purchase purchase : ownedItems) {
                        if (order.sku.equals(purchase.productId)) {
                            ownedPurchase = purchase;
                            break;
                        }
                    }
                    if (ownedPurchase != null) {
                        new StringBuilder("AndroidPay getBuyIntent auto consume purchase: ").append(order.sku);
                        consumePurchase(ownedPurchase);
                    }

                    launchBuyIntent(order);
                }
            }).start();
        } else {
            launchBuyIntent(order);
        }
    }

    /**
     * Asks the service for a buy intent and starts it with request code 9981 so
     * handleActivityResult receives the outcome. Each failure path reports a result and clears
     * currentOrder, so a later pay is not blocked by ensureNotPaying. On success currentOrder is
     * kept until the activity result arrives. It may run on the background thread started by
     * startPurchase.
     */
    private void launchBuyIntent(final PurchaseOrder order) {
        new StringBuilder("AndroidPay getBuyIntent ").append(order.type).append("/").append(order.sku);

        Bundle buyIntentBundle;
        try {
            buyIntentBundle = service.getBuyIntent(3, packageName, order.sku, order.type, order.payload);
        } catch (RemoteException e) {
            Log.e("AndroidPay", "In-app billing getBuyIntent RemoteException");
            sendPayResult(3, "AndroidPay getBuyIntent failed");
            currentOrder = null;
            return;
        }

        if (buyIntentBundle == null) {
            sendPayResult(1, "AndroidPay getBuyIntent result bundle is null");
            currentOrder = null;
            return;
        }

        // A missing response code counts as 0, so a bundle without one goes on to read BUY_INTENT.
        int responseCode = getResponseCode(buyIntentBundle);
        if (responseCode != 0) {
            if (responseCode == 7) {
                sendPayResult(4, "AndroidPay duplicated");
            } else {
                sendPayResult(1, "AndroidPay getBuyIntent failed: " + responseCode);
            }
            currentOrder = null;
            return;
        }

        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        if (pendingIntent == null) {
            sendPayResult(1, "AndroidPay getBuyIntent result PendingIntent is null");
            currentOrder = null;
            return;
        }

        new StringBuilder("AndroidPay launching buy intent for ").append(order.type).append("/").append(order.sku);
        try {
            Intent resultIntent = new Intent();
            payActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 9981,
                    resultIntent, 0, 0, 0);
            // Cleared only after a successful launch; on SendIntentException the activity
            // reference stays until the next pay replaces it.
            payActivity = null;
        } catch (IntentSender.SendIntentException e) {
            currentOrder = null;
            sendPayResult(1, "AndroidPay getBuyIntent launching buy intent failed");
        }
    }

    /**
     * Blocking remote call that returns the service's response code, with 0 meaning consumed, or 3
     * when the call throws RemoteException. Callers run it off the main thread: startPurchase and
     * handleActivityResult both call it from new threads. It needs a connected service, since it
     * dereferences service directly.
     */
    final int consumePurchase(final Purchase purchase) {
        new StringBuilder("AndroidPay consumePurchase: ").append(purchase.productId);

        int result;
        try {
            result = service.consumePurchase(3, packageName, purchase.purchaseToken);
            if (result == 0) {
                new StringBuilder("AndroidPay consumePurchase success: ").append(purchase.productId);
            } else {
                Log.e("AndroidPay", "AndroidPay consumePurchase failed: " + purchase.productId + "/" + result);
            }
        } catch (RemoteException e) {
            Log.e("AndroidPay", "In-app billing consumePurchase RemoteException");
            result = 3;
        }
        return result;
    }

    /**
     * Runs fetchPurchases on a new thread, removes the request from the pending list, and then
     * posts the result to the main looper. Removing it before posting means pay can proceed as
     * soon as the listener is called.
     */
    final void processPurchasesRequest(final PurchasesRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Pair<Integer, List<Purchase>> result = fetchPurchases(request.type);

                if (pendingPurchasesRequests != null) {
                    pendingPurchasesRequests.remove(request);
                }
                // Null listeners are allowed here; the query still runs and the request is still
                // removed.
                if (request.listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onPurchasesResponse(result.first, result.second);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Collects verified purchases page by page, passing each page's INAPP_CONTINUATION_TOKEN to
     * the next getPurchases call until none is returned. Failures return the pages gathered so far
     * together with an error code. For example, a first page of two items with a token followed by
     * a RemoteException on the second call returns (3, those two items). A page missing any of the
     * three lists ends the loop with code 0 and the earlier pages.
     */
    final Pair<Integer, List<Purchase>> fetchPurchases(String type) {
        List<Purchase> purchases = new ArrayList<>();

        String continueToken = null;
        do {
            new StringBuilder("AndroidPay getPurchases ").append(type).append(", token: ").append(continueToken);
            Bundle bundle;
            try {
                bundle = service.getPurchases(3, packageName, type, continueToken);
            } catch (RemoteException e) {
                Log.e("AndroidPay", "In-app billing getPurchases RemoteException");
                return new Pair<>(3, purchases);
            }

            if (bundle == null) {
                // Service error
                return new Pair<>(3, purchases);
            }

            int result = getResponseCode(bundle);
            if (result != 0) {
                return new Pair<>(result, purchases);
            }

            if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") ||
                    !bundle.containsKey("INAPP_PURCHASE_DATA_LIST") ||
                    !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                return new Pair<>(result, purchases);
            }

            ArrayList<String> purchaseItems = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (purchaseItems == null || purchaseDataList == null || signatureList == null) {
                return new Pair<>(result, purchases);
            }

            // Parse purchases
            int count = purchaseDataList.size();
            new StringBuilder("Owned ").append(type).append(": ")
                    .append(Arrays.toString(purchaseItems.toArray(new String[count])));
            for (int i = 0; i < count; ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                String sku = purchaseItems.get(i);

                // Entries whose signature fails, or whose JSON cannot be parsed, are dropped and
                // the loop goes on with the rest of the page.
                if (verifyPurchase(purchaseData, signature)) {
                    try {
                        Purchase purchase = new Purchase(purchaseData);
                        // A purchase with an empty token is still added; consumePurchase would
                        // then pass that empty token to the service.
                        if (TextUtils.isEmpty(purchase.purchaseToken)) {
                            new StringBuilder("Sku empty/null purchaseToken: ").append(type).append("/").append(sku);
                        }
                        purchases.add(purchase);
                    } catch (JSONException e) {
                        Log.e("AndroidPay", "Parse purchase failed. Not adding item.");
                    }
                } else {
                    Log.e("AndroidPay", "Purchase signature verification failed. Not adding item.");
                }
            }

            continueToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null);


        return new Pair<>(0, purchases);
    }

    /**
     * Same pattern as processPurchasesRequest: fetch on a new thread, drop the request from
     * pendingSkuRequests, then post the result to the main looper. The listener is not
     * null-checked here, so each SkuDetailsRequest needs one.
     */
    public final void processSkuDetailsRequest(final SkuDetailsRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Pair<Integer, List<SkuDetails>> result = fetchSkuDetails(request.type, request.skuList);

                if (pendingSkuRequests != null) {
                    pendingSkuRequests.remove(request);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.listener.onSkuDetailsResponse(result.first, result.second);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the SKU list as ITEM_ID_LIST in one getSkuDetails call and parses each JSON string in
     * DETAILS_LIST into SkuDetails. Remote failures and a null bundle give code 3, a non-zero
     * service code is passed through, and a missing or null list gives code 0 with an empty
     * result. Entries that fail to parse are skipped, so the result can hold fewer items than were
     * asked for.
     */
    final Pair<Integer, List<SkuDetails>> fetchSkuDetails(final String type, final ArrayList<String> skuList) {
        int count = skuList.size();
        String[] skuStr = skuList.toArray(new String[count]);
        new StringBuilder("AndroidPay getSkuDetails: ").append(type).append(", ").append(Arrays.toString(skuStr));

        List<SkuDetails> skuDetails = new ArrayList<>();
        Bundle queryBundle = new Bundle();
        queryBundle.putStringArrayList("ITEM_ID_LIST", skuList);

        Bundle skuDetailsBundle;
        try {
            skuDetailsBundle = service.getSkuDetails(3, packageName, type, queryBundle);
        } catch (RemoteException e) {
            Log.e("AndroidPay", "In-app billing getSkuDetails RemoteException");
            return new Pair<>(3, skuDetails);
        }

        if (skuDetailsBundle == null) {
            // Service error
            return new Pair<>(3, skuDetails);
        }

        int result = getResponseCode(skuDetailsBundle);
        if (result != 0) {
            return new Pair<>(result, skuDetails);
        }

        if (!skuDetailsBundle.containsKey("DETAILS_LIST")) {
            return new Pair<>(result, skuDetails);
        }

        ArrayList<String> responseList = skuDetailsBundle.getStringArrayList("DETAILS_LIST");
        if (responseList == null) {
            return new Pair<>(result, skuDetails);
        }

        List<String> skuUnavailableList = new ArrayList<>();
        int size = responseList.size();
        for (int i = 0; i < size; ++i) {
            try {
                SkuDetails details = new SkuDetails(responseList.get(i));
                skuDetails.add(details);
                skuUnavailableList.add(details.productId);
            } catch (JSONException e) {
                Log.e("AndroidPay", "Parse sku details failed. Not adding item.");
            }
        }

        String[] skuUnavailable = skuUnavailableList.toArray(new String[skuUnavailableList.size()]);
        new StringBuilder("SkuDetails: ").append(type).append(", ").append(Arrays.toString(skuUnavailable));

        return new Pair<>(result, skuDetails);
    }

    /**
     * Shared decoding of the RESPONSE_CODE entry: absent means 0 (success), Integer is used as is,
     * Long is narrowed to int, and any other type throws RuntimeException.
     */
    private static int getResponseCode(Bundle bundle) {
        Object responseObject = bundle.get("RESPONSE_CODE");
        int responseCode;
        if (responseObject == null) {
            responseCode = 0;
        } else if (responseObject instanceof Integer) {
            responseCode = (Integer) responseObject;
        } else if (responseObject instanceof Long) {
            responseCode = (int) ((Long) responseObject).longValue();
        } else {
            String classType = responseObject.getClass().getName();
            throw new RuntimeException("Unexpected type for IAB bundle response code: " + classType);
        }

        return responseCode;
    }

    /**
     * Checks an RSA signature with SHA-1 over the receipt's bytes in the platform default charset.
     * The signature arrives as Base64, decoded with NO_WRAP. Empty receipt or signature, a failed
     * check, or SignatureException return false. A missing algorithm throws RuntimeException, and
     * a key that initVerify rejects throws IllegalArgumentException.
     */
    private boolean verifyPurchase(String receipt, String signature) {
        if (TextUtils.isEmpty(receipt) || TextUtils.isEmpty(signature)) {
            Log.e("AndroidPay", "Purchase verification failed: missing data.");
            return false;
        }

        // The key is parsed from appKey on the first verification and cached in publicKey for
        // every later call.
        if (publicKey == null) {
            publicKey = parsePublicKey(this.appKey);
        }

        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(receipt.getBytes());
            if (!sig.verify(Base64.decode(signature, Base64.NO_WRAP))) {
                Log.e("AndroidPay", "Signature verification failed.");
                return false;
            }

            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        } catch (SignatureException e) {
            Log.e("AndroidPay", "Signature exception.");
            return false;
        }
    }

    /**
     * Decodes Base64 text into an X.509 SubjectPublicKeyInfo encoding and builds an RSA public key
     * from it; an encoding that is not a valid key throws IllegalArgumentException.
     */
    private static PublicKey parsePublicKey(String publicKey) {
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Fixed snapshot of one order; pay compares these four fields to spot a repeated request.
     */
    static final class PurchaseOrder {
        final String sku;
        final String type;
        final String payload;
        final boolean consumable;

        PurchaseOrder(String sku, String type, String payload, boolean consumable) {
            this.sku = sku;
            this.type = type;
            this.payload = payload;
            this.consumable = consumable;
        }
    }

    /**
     * Public with a public constructor so outside code can queue lookups in pendingSkuRequests;
     * the list is passed unchanged as ITEM_ID_LIST.
     */
    public static final class SkuDetailsRequest {
        final String type;
        final ArrayList<String> skuList;
        final SkuDetailsListener listener;

        public SkuDetailsRequest(String type, ArrayList<String> skuList, SkuDetailsListener listener) {
            this.type = type;
            this.skuList = skuList;
            this.listener = listener;
        }
    }

    static final class PurchasesRequest {
        final String type;
        final PurchasesListener listener;

        PurchasesRequest(String type, PurchasesListener listener) {
            this.type = type;
            this.listener = listener;
        }
    }

    public interface PurchasesListener {
        void onPurchasesResponse(int responseCode, List<Purchase> purchases);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails);
    }

    /**
     * Parsed from one DETAILS_LIST JSON string with optString, so missing keys become empty
     * strings instead of failing; only malformed JSON throws. toString returns the original JSON.
     */
    public static final class SkuDetails {
        public String productId;
        private String type;
        public String price;
        private String priceAmountMicros;
        private String priceCurrencyCode;
        public String title;
        private String description;
        private String rawJson;

        public SkuDetails(String jsonSkuDetails) throws JSONException {
            this.rawJson = jsonSkuDetails;
            JSONObject o = new JSONObject(this.rawJson);
            productId = o.optString("productId");
            type = o.optString("type");
            price = o.optString("price");
            priceAmountMicros = o.optString("price_amount_micros");
            priceCurrencyCode = o.optString("price_currency_code");
            title = o.optString("title");
            description = o.optString("description");
        }

        @Override
        public String toString() {
            return this.rawJson;
        }
    }

    /**
     * Parsed from INAPP_PURCHASE_DATA JSON with opt getters, so missing fields become empty, 0 or
     * false. purchaseToken is package-private because consumePurchase is the only user.
     */
    public static final class Purchase {
        public String orderId;
        private String packageName;
        public String productId;
        public long purchaseTime;
        private int purchaseState;
        private String developerPayload;
        String purchaseToken;
        private boolean autoRenewing;

        public Purchase(String jsonPurchaseInfo) throws JSONException {
            JSONObject o = new JSONObject(jsonPurchaseInfo);
            orderId = o.optString("orderId");
            packageName = o.optString("packageName");
            productId = o.optString("productId");
            purchaseTime = o.optLong("purchaseTime");
            purchaseState = o.optInt("purchaseState");
            developerPayload = o.optString("developerPayload");
            purchaseToken = o.optString("purchaseToken");
            autoRenewing = o.optBoolean("autoRenewing");
        }
    }

    /**
     * Fixed two-value holder used for a response code together with the list gathered alongside
     * it.
     */
    static final class Pair<A, B> {
        final A first;
        final B second;

        Pair(A a, B b) {
            this.first = a;
            this.second = b;
        }
    }
}
