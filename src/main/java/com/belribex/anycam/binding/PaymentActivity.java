/*
 * Opens the payment screen from another activity and hands its events to the PaymentFragment in
 * its layout. Both static launchers start it for a result under request code 1011. They pass the
 * caller's source tag as the "startActivityFrom" extra and differ only in the transition. Activity
 * results and back presses are forwarded to that fragment, so it must be found before either
 * arrives.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belribex.anycam.BaseActivity;
import com.belribex.poly.R;

public class PaymentActivity extends BaseActivity {
    private PaymentFragment paymentFragment;

    /**
     * 带动画打开付费页
     *
     * @param from 跳转来源标识
     */
    public static void startPayment(Activity activity, String from) {
        // Nothing is launched when this boolean resource is false, so the caller then gets no
        // result.
        if (activity.getResources().getBoolean(R.bool.h)) {
            Intent intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra("startActivityFrom", from);
            activity.startActivityForResult(intent, 1011);
            activity.overridePendingTransition(R.anim.q, R.anim.r);
        }
    }

    public static void startPaymentNoAnim(Activity activity, String from) {
        if (activity.getResources().getBoolean(R.bool.h)) {
            Intent intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra("startActivityFrom", from);
            activity.startActivityForResult(intent, 1011);
            activity.overridePendingTransition(0, 0);
        }
    }

    //*********************************************** -Activity Life Cycle- ***********************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a4);
        initViews();
    }

    @Override
    protected final void initViews() {
        setFinishTransition(true, 1);

        // The tag lookup can only find the fragment once setContentView has inflated the layout,
        // which is why onCreate calls this afterwards.
        paymentFragment = (PaymentFragment) getSupportFragmentManager().findFragmentByTag("PaymentFragment");
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        paymentFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back press is not passed to super; the fragment decides whether to just close its
        // panels or finish the activity.
        paymentFragment.handleBackPressed();
    }
}
