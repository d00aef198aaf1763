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

public class PaymentFragment extends BaseFragment implements PaymentLogic.PayActionListener {
    private PaymentUIFragment uiFragment;
    private PaymentLogic logicFragment;


    //**************************************************** -Fragment- ****************************************************/
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.b5, container, false);
        bindViews(root);

        return root;
    }

    @Override
    public final void bindViews(View root) {
        uiFragment = (PaymentUIFragment) getChildFragmentManager().findFragment("PaymentUIFragment");
        uiFragment.trackingId = getActivity().getIntent().getStringExtra("startActivityFrom");
        logicFragment = new PaymentLogic();
        logicFragment.resultListener = new PaymentLogic.PayResultListener() {
            @Override
            public void updatePriceView(ProEdition.ProEditionData result) {
                hideLoading();
                uiFragment.updatePriceView(result);
            }

            @Override
            public void onResume2() {
                hideLoading();
                uiFragment.onResume2();
            }

            @Override
            public void onPause2() {
                hideLoading();
                uiFragment.onPause2();
            }

            @Override
            public void onLogicStop() {
                hideLoading();
                uiFragment.onLogicStop();
            }

            @Override
            public void onPayResult(int status, int pid, String token) {
                hideLoading();
                uiFragment.onPayResult(status, pid, token);
            }
        };
        FragmentManagerCompat fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().add(logicFragment, "PaymentLogicFragment").commit();
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void retryLoad() {
        showLoading();
        logicFragment.retryLoad();
    }

    @Override
    public final void onLoadError(int reason) {
        showLoading();
        logicFragment.onLoadError(reason);
    }



    /**
     * 处理付款回调、未付款时的绑定校验和绑定校验跳转回调（参考BindingActivity）
     */
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        if (logicFragment.handleResult(requestCode, resultCode, data))
            showLoading();
        else {
            int result = BindingActivity.resolveBindResult(requestCode, data);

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

        hideLoading();
    }

    public final boolean handleBackPressed() {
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
    protected final void showLoading() {
        BaseActivity3 activity = getActivity();
        if (activity != null)
            if (activity instanceof BaseActivity) ((BaseActivity) activity).showLoading();
    }

    /**
     * 隐藏所在Activity的加载框
     */
    @Override
    protected final void hideLoading() {
        BaseActivity3 activity = getActivity();
        if (activity != null)
            if (activity instanceof BaseActivity) ((BaseActivity) activity).hideLoading();
    }
}
