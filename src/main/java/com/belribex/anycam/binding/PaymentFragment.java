/*
 * Mediates between a UI child fragment and a view-less logic fragment of the same class name from
 * another package. The UI side calls onLoadProducts or onPay, which show the host activity's
 * loading box and forward the call to the logic fragment. Each listener callback hides the box and
 * hands the outcome back to the UI fragment. Activity results go first to the logic fragment and,
 * if it does not claim them, are resolved as binding results. bindViews sets both fragment fields,
 * so it must run before any other method here.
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
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

public class PaymentFragment extends BaseFragment implements com.belribex.anycam.PaymentFragment.PayActionListener {
    private PaymentUIFragment uiFragment;
    private com.belribex.anycam.PaymentFragment logicFragment;


    //**************************************************** -Fragment- ****************************************************/
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.b5, container, false);
        bindViews(root);

        return root;
    }

    @Override
    public final void bindViews(View root) {
        uiFragment = (PaymentUIFragment) getChildFragmentManager().findFragmentByTag("PaymentUIFragment");
        // The UI fragment receives the source tag the launcher put in the intent, or null if the
        // extra is absent.
        uiFragment.trackingId = getActivity().getIntent().getStringExtra("startActivityFrom");
        logicFragment = new com.belribex.anycam.PaymentFragment();
        logicFragment.listener = new com.belribex.anycam.PaymentFragment.PaymentListener() {
            @Override
            public void onProEditionLoaded(ProEdition.ProEditionData result) {
                hideLoading();
                uiFragment.onProEditionLoaded(result);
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
            public void onPaymentResult(int status, int pid, String token) {
                hideLoading();
                uiFragment.onPaymentResult(status, pid, token);
            }
        };
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The logic fragment is added to the activity's fragment manager rather than the child
        // manager, under its own tag.
        fragmentManager.beginTransaction().add(logicFragment, "PaymentLogicFragment").commit();
        try {
            // Running the pending transaction now attaches the logic fragment before
            // onLoadProducts or onPay can call into it.
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void onLoadProducts() {
        showLoading();
        logicFragment.querySkuDetails();
    }

    @Override
    public final void onPay(int reason) {
        showLoading();
        logicFragment.pay(reason);
    }



    /**
     * 处理付款回调、未付款时的绑定校验和绑定校验跳转回调（参考BindingActivity）
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // When the logic fragment claims the result it keeps working, so the loading box stays up
        // until one of its listener callbacks hides it.
        if (logicFragment.handleActivityResult(requestCode, resultCode, data))
            showLoading();
        else {
            int result = BindingActivity.resolveBindResult(requestCode, data);

            // A result of 1 sets the activity result to 1001, refreshes the account text and
            // restarts payment. A result of 2 closes the screen like a back press, and any other
            // value is ignored.
            if (result == 1) {
                if (getActivity() != null) getActivity().setResult(1001);
                uiFragment.refreshAccountText();
                uiFragment.startPayment();
            } else if (result == 2)
                handleBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keeps the box from staying up while the screen is paused, even if no listener callback
        // has arrived yet.
        hideLoading();
    }

    public final boolean handleBackPressed() {
        // With the bottom panel visible, back only hides the panels; otherwise the activity
        // finishes with its exit animation, and true is returned either way.
        if (uiFragment.bottomPanel.getVisibility() == View.VISIBLE) {
            uiFragment.hidePanels();
        } else {
            uiFragment.getActivity().finish();
            uiFragment.getActivity().overridePendingTransition(R.anim.s, R.anim.t);
        }

        return true;
    }


    //**************************************************** -Process- *****************************************************/
    /**
     * 显示所在Activity的加载框
     */
    @Override
    public final void showLoading() {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached or the host is not a BaseActivity, and
        // hideLoading below follows the same rule.
        if (activity != null)
            if (activity instanceof BaseActivity) ((BaseActivity) activity).showLoading();
    }

    /**
     * 隐藏所在Activity的加载框
     */
    @Override
    public final void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null)
            if (activity instanceof BaseActivity) ((BaseActivity) activity).hideLoading();
    }
}
