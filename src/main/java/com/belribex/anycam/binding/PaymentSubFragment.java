/*
 * Hosts the payment screen: it inflates the layout, finds the child PaymentSubUIFragment by tag,
 * and creates a headless PaymentFragment that it adds to the activity's fragment manager. The UI
 * fragment calls back through PayActionListener (onLoadProducts, onPay); this class shows the
 * activity's loading indicator and forwards the request to the payment logic. Each PaymentListener
 * callback from the payment logic hides the indicator and is relayed unchanged to the UI fragment.
 * bindViews must run before any request or activity result arrives, because paymentLogic is only
 * created there.
 */
package com.belribex.anycam.binding;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.anycam.BaseActivity;
import com.belribex.anycam.BaseFragment;
import com.belribex.anycam.PaymentFragment;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

public class PaymentSubFragment extends BaseFragment implements PaymentFragment.PayActionListener {

    /**
     * Found by tag in bindViews; it receives every relayed payment callback and is restarted by a
     * successful binding result.
     */
    private PaymentSubUIFragment uiFragment;

    /**
     * A new instance is made on each bindViews; until then it is null, so onLoadProducts, onPay
     * and onActivityResult depend on bindViews having run.
     */
    private PaymentFragment paymentLogic;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.b6, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public final void bindViews(View view) {
        // Relies on a child fragment with this tag already being in the child manager; if none
        // exists, findFragmentByTag returns null and the next line throws.
        uiFragment = (PaymentSubUIFragment) getChildFragmentManager().findFragmentByTag("PaymentSubUIFragment");

        // Hands the launching intent's "startActivityFrom" extra to the UI fragment; it is null
        // when the extra is absent.
        uiFragment.startSource = getActivity().getIntent().getStringExtra("startActivityFrom");

        paymentLogic = new PaymentFragment();
        // Every callback hides the loading indicator first, because each request was started after
        // showLoading, then passes its arguments through unchanged.
        paymentLogic.listener = new PaymentFragment.PaymentListener() {
            @Override
            public void onProEditionLoaded(ProEdition.ProEditionData editionData) {
                hideLoading();
                uiFragment.onProEditionLoaded(editionData);
            }

            @Override
            public void onSkuLoadFailed() {
                hideLoading();
                uiFragment.onSkuLoadFailed();
            }

            @Override
            public void onPayRequestDone() {
                hideLoading();
                uiFragment.onPayRequestDone();
            }

            @Override
            public void onPayRequestFailed() {
                hideLoading();
                uiFragment.onPayRequestFailed();
            }

            @Override
            public void onPaymentResult(int purchaseType, int state, String msg) {
                hideLoading();
                uiFragment.onPaymentResult(purchaseType, state, msg);
            }
        };
        // Attach the payment logic as a headless fragment and run the transaction right away.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        manager.beginTransaction().add(paymentLogic, "PaymentLogicFragment").commit();
        try {
            // If the manager refuses to execute now, for example while it is already executing
            // transactions, the exception is dropped and the add stays queued to run later.
            manager.executePendingTransactions();
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void onLoadProducts() {
        // The indicator shown here is cleared by whichever listener callback ends the query, or by
        // onPause.
        showLoading();
        paymentLogic.querySkuDetails();
    }

    @Override
    public final void onPay(int option) {
        showLoading();
        paymentLogic.pay(option);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment logic gets first claim on the result; if it consumed it, loading stays
        // visible until its callback arrives; otherwise a binding result of 1 restarts the
        // purchase flow in the UI fragment.
        if (paymentLogic.handleActivityResult(requestCode, resultCode, data)) {
            showLoading();
        } else if (BindingActivity.resolveBindResult(requestCode, data) == 1) {
            uiFragment.purchase();
        }
    }

    /**
     * Public route for other code to deliver results; it goes through onActivityResult, including
     * the super call.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the indicator from staying up while the screen is paused; a later payment callback
        // hides it again anyway.
        hideLoading();
    }

    @Override
    public final void showLoading() {
        // Does nothing when detached (getActivity is null) or when the host is not a BaseActivity.
        FragmentActivity baseActivity = getActivity();
        if (baseActivity != null && baseActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) baseActivity;
            activity.showLoading();
        }
    }

    @Override
    public final void hideLoading() {
        // Same guard as showLoading, so hiding is a no-op when detached or when the host is not a
        // BaseActivity.
        FragmentActivity baseActivity = getActivity();
        if (baseActivity != null && baseActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) baseActivity;
            activity.hideLoading();
        }
    }
}
