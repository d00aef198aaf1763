/*
 * Activity that sells a pro edition: it holds the edition data (title, price, original price, pay
 * switch), buttons for three pay channels, slide and fade animations, a PaymentFragment and a
 * PaymentManager, and sends requests through one RequestHelper. start opens it for a result with
 * request code 1011 and records the calling screen under "startActivityFrom". The request and
 * product callbacks in PaymentActivity$1 to $4 reach its private state through the static access$
 * methods; access$200 stores loaded edition data and access$1300 copies it into the views. The
 * click, animation and lifecycle methods are native.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.anycam.base.BaseActivity;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.commons.util.RequestHelper;
import com.belribex.payment.PaymentClient;
import com.belribex.payment.PaymentManager;

public class PaymentActivity extends BaseActivity
        implements View.OnClickListener, Animation.AnimationListener, PaymentManager.PaymentListener {
    private PaymentClient paymentClient;
    private View closeButton;
    private boolean paying;
    private View paymentPanel;
    private View contentView;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private TextView titleText;
    private TextView priceText;
    private ProEdition.ProEditionData editionData;
    private View wechatButton;
    private View qqButton;
    private View alipayButton;
    private PaymentFragment paymentFragment;
    private PaymentManager paymentManager;
    private RequestHelper loader = new RequestHelper();

    static {
        fixHelper.fixfunc(new int[]{450, 451, 452, 453, 454, 455, 456, 457, 458, 459, 460, 461, 462, 463, 464, 465, 466,
                467, 468});
    }

    /**
     * Stores and returns the same data, so a caller can assign and use it in one expression.
     */
    static ProEdition.ProEditionData access$200(PaymentActivity activity, ProEdition.ProEditionData data) {
        activity.editionData = data;
        return data;
    }

    /**
     * access$700, $900, $1000, $1600, $1700 and $2000 each do nothing but call hideLoading.
     */
    static void access$700(PaymentActivity activity) {
        activity.hideLoading();
    }

    static void access$800(PaymentActivity activity) {
        activity.b(2);
    }

    static void access$900(PaymentActivity activity) {
        activity.hideLoading();
    }

    static void access$1000(PaymentActivity activity) {
        activity.hideLoading();
    }

    static PaymentManager access$1100(PaymentActivity activity) {
        return activity.paymentManager;
    }

    static ProEdition.ProEditionData access$1200(PaymentActivity activity) {
        return activity.editionData;
    }

    /**
     * Copies editionData into the UI: the lock hint of paymentFragment, only when that hint is
     * non-null, then the title and price texts and the pay button visibility. It needs
     * editionData, paymentFragment and the views already set, or it throws NullPointerException.
     */
    static void access$1300(PaymentActivity activity) {
        // Stays 0, so the alipay button gets the same visible value as the other two.
        int i = 0;
        PaymentFragment paymentFragment = activity.paymentFragment;
        String price = activity.editionData.getPrice();
        String originPrice = activity.editionData.getOriginPrice();
        if (paymentFragment.lockHint != null) {
            // Text is a \b, the lock_lock string, another \b, then price directly followed by
            // originPrice with no separator, e.g. "9" and "19" append as "919".
            paymentFragment.lockHint.setText("\b" + paymentFragment.h().getString(R.string.lock_lock) + "\b" + price + originPrice);
        }
        activity.titleText.setText(activity.editionData.getTitle());
        activity.priceText.setText(activity.editionData.getPrice());
        ProEdition.PaySwitch paySwitch = activity.editionData.getPaySwitch();
        // With no pay switch, the three buttons keep whatever visibility they already had.
        if (paySwitch != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a disabled channel takes no layout space.
            activity.wechatButton.setVisibility(paySwitch.isWechatPay() ? 0 : 8);
            activity.qqButton.setVisibility(paySwitch.isQqPay() ? 0 : 8);
            // Same rule written inverted: hidden when isAlipay() is false, otherwise i, which is
            // 0.
            activity.alipayButton.setVisibility(!paySwitch.isAlipay() ? 8 : i);
        }
    }

    static View access$1400(PaymentActivity activity) {
        return activity.closeButton;
    }

    static void access$1500(PaymentActivity activity) {
        activity.i();
    }

    static void access$1600(PaymentActivity activity) {
        activity.hideLoading();
    }

    static void access$1700(PaymentActivity activity) {
        activity.hideLoading();
    }

    static PaymentFragment access$1800(PaymentActivity activity) {
        return activity.paymentFragment;
    }

    static void access$1900(PaymentActivity activity) {
        activity.j();
    }

    static void access$2000(PaymentActivity activity) {
        activity.hideLoading();
    }

    /**
     * The caller's onActivityResult can tell this result apart by request code 1011;
     * applyTransition is called with true only after the activity has been started.
     */
    public static void start(Activity activity, String activityName) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("startActivityFrom", activityName);
        activity.startActivityForResult(intent, 1011);
        applyTransition(activity, true);
    }

    // current time in whole seconds, as a string
    private static String currentTimeSeconds() {
        // Dropping the last three digits truncates rather than rounds, e.g. 12345678 ms gives
        // "12345"; it needs the millisecond string to have at least three digits.
        String s = "" + System.currentTimeMillis();
        return s.substring(0, s.length() - 3);
    }

    private native void a(View view);

    private native void a(String text, int value);

    private native void b(int payType);

    private native void i();

    private native void j();

    @Override
    public final native void a(int resultCode, int payType, String message);

    @Override
    protected final native void d();

    @Override
    protected final native void e();

    public final native void f();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onAnimationEnd(Animation animation);

    @Override
    public native void onAnimationRepeat(Animation animation);

    @Override
    public native void onAnimationStart(Animation animation);

    @Override
    public native void onBackPressed();

    @Override
    public native void onClick(View v);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    protected native void onPause();

    public native void showPaymentList(View anchorView);
}
