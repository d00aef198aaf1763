package com.belribex.anycam.binding;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.anycam.BaseActivity;
import com.belribex.anycam.BaseActivity3;
import com.belribex.anycam.BaseFragment;
import com.belribex.anycam.FragmentManagerCompat;
import com.belribex.anycam.PaymentLogic;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

public class PaymentSubAdFragment extends BaseFragment implements PaymentLogic.PayActionListener {

    private PaymentLogic paymentLogic;

    public interface AdCallback {

        void onUnlock();

        void onDismiss();
    }

    private PaymentSubUIAdFragment uiFragment;

    public AdCallback listener;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.b7, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public final void bindViews(View view) {
        uiFragment = (PaymentSubUIAdFragment) getChildFragmentManager().findFragmentByTag("PaymentSubUIAdFragment");

        uiFragment.startSource = getActivity().getIntent().getStringExtra("startActivityFrom");
        uiFragment.listener = new PaymentSubUIAdFragment.AdCallback() {
            @Override
            public void onUnlock() {
                purchasePending = true;
                if (listener != null) {
                    listener.onUnlock();
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        };

        paymentLogic = new PaymentLogic();
        paymentLogic.listener = new PaymentLogic.PayResultListener() {
            @Override
            public void onPriceLoaded(ProEdition.ProEditionData editionData) {
                hideLoading();
                uiFragment.onPriceLoaded(editionData);
            }

            @Override
            public void onLoadFailed() {
                hideLoading();
                uiFragment.onLoadFailed();
            }

            @Override
            public void onStateChanged() {
                hideLoading();
                uiFragment.onStateChanged();
            }

            @Override
            public void onReset() {
                hideLoading();
                uiFragment.onReset();
            }

            @Override
            public void onPaymentResult(int purchaseType, int state, String msg) {
                hideLoading();
                uiFragment.onPaymentResult(purchaseType, state, msg);
            }
        };
        // Attach the payment logic as a headless fragment and run the transaction right away.
        FragmentManagerCompat manager = getActivity().getSupportFragmentManager();
        manager.beginTransaction().add(paymentLogic, "PaymentLogicFragment").commit();
        try {
            manager.executePendingTransactions();
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public final void initData() {
    }

    // Set when a purchase is started from the ad screen; the UI fragment clears it after reporting the result.
    boolean purchasePending = false;

    public final void setMessage(String message) {
        if (uiFragment != null) {
            if (uiFragment.statusText != null) {
                uiFragment.statusText.setText(message);
            }
        }
    }

    @Override
    public final void purchase() {
        showLoading();
        paymentLogic.purchase();
    }

    @Override
    public final void selectOption(int option) {
        showLoading();
        paymentLogic.selectOption(option);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (paymentLogic.handleResult(requestCode, resultCode, data)) {
            showLoading();
        } else if (BindingActivity.resolveBindResult(requestCode, data) == 1) {
            uiFragment.purchase();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public final void showLoading() {
        BaseActivity3 baseActivity = getActivity();
        if (baseActivity != null && baseActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) baseActivity;
            activity.showLoading();
        }
    }

    @Override
    public final void hideLoading() {
        BaseActivity3 baseActivity = getActivity();
        if (baseActivity != null && baseActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) baseActivity;
            activity.hideLoading();
        }
    }
}
