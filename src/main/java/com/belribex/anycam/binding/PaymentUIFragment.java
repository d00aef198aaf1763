/*
 * Shows the pro-edition purchase screen inside a parent fragment and sends its pay clicks to that
 * parent. The parent, reached through the PayActionListener captured in onAttach, gets load and
 * pay requests. It reports back through the PaymentListener callbacks: onProEditionLoaded stores
 * the product data and fills the price and payment-option views, and a success result closes the
 * host activity. Whether that data has arrived decides what a click on the main container does:
 * request products, pay at once on tablets, or slide in the top and bottom panels. The slide
 * animations report to this fragment, which sets panel visibility when each one ends.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.anycam.AnalyticsReporter;
import com.belribex.anycam.AppPaths;
import com.belribex.anycam.BaseActivity;
import com.belribex.anycam.BaseFragment;
import com.belribex.anycam.SessionHelper;
import com.belribex.anycam.DrawableBuilder;
import com.belribex.anycam.EventLogger;
import com.belribex.anycam.PaymentFragment;
import com.belribex.anycam.AccountStore;
import com.belribex.anycam.UserPrefs;
import com.belribex.anycam.BelribexApplication;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

public class PaymentUIFragment extends BaseFragment
        implements View.OnClickListener, Animation.AnimationListener, PaymentFragment.PaymentListener {

    /**
     * Stays null until onProEditionLoaded runs, and a main-container click keys off that null.
     */
    private ProEdition.ProEditionData proEditionData;
    private TextView priceText;
    private TextView originalPriceText;
    private View wechatPayView;
    private View qqPayView;
    private View alipayView;
    View bottomPanel;
    private Animation bottomSlideInAnim;
    private Animation bottomSlideOutAnim;
    /**
     * Set only in refreshAccountText, and only ever to true, so it stays true for the fragment's
     * life once an account id has been seen.
     */
    private boolean hasAccount;
    private TextView accountText;
    private ConstraintLayout rootLayout;
    private FrameLayout mainContainer;
    private View topPanel;
    private Animation topSlideInAnim;
    private Animation topSlideOutAnim;


    private TextView priceLabel;


    /**
     * Analytics value sent with the pay-click events; while it is null those two events are
     * skipped.
     */
    String trackingId;
    private PaymentFragment.PayActionListener payListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Casts the parent fragment, so a parent that does not implement PayActionListener throws
        // here; with no parent the listener is null, and every use below checks for that.
        payListener = ((PaymentFragment.PayActionListener) getParentFragment());
    }

    @Override
    public final void onPaymentResult(int requestType, int payResult, String playload) {
        // Only result 0 does anything; any other result is ignored here.
        switch (payResult) {
            // payment succeeded
            case 0:
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_ad_unlock_count", String.valueOf(UserPrefs.getAdUnlockCount(getContext())));
                Log.e("log", "PAY_RESULT_SUCCESS =========== uiFragment >>>>");
                getActivity().finish();
                break;
        }

    }


    @Override
    public final void onSkuLoadFailed() {

    }

    @Override
    public final void onPayRequestDone() {

    }

    @Override
    public final void onPayRequestFailed() {

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.b_, viewGroup, false);
        bindViews(inflate);
        initData();
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the parent reference after the view is gone keeps later clicks from calling
        // into it.
        payListener = null;

    }

    @Override
    protected final void bindViews(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.hw);
        DrawableBuilder.create()
                .gradient(GradientDrawable.Orientation.TOP_BOTTOM,
                        getContext().getResources().getColor(R.color.bs),
                        getContext().getResources().getColor(R.color.br))
                .into(rootLayout);

        mainContainer = (FrameLayout) view.findViewById(R.id.hz);
        priceLabel = (TextView) view.findViewById(R.id.i0);
        accountText = (TextView) view.findViewById(R.id.hy);

        DrawableBuilder.create()
                .solid(getContext().getResources().getColor(R.color.bt))
                .stroke(getActivity(), getFloatFromRes(getContext(), R.dimen.df),
                        getContext().getResources().getColor(R.color.bu))
                .cornerRadius((Context) getActivity(),
                        (float) getContext().getResources().getInteger(R.integer.v))
                .into(mainContainer);
        // The close button checks the activity first, because a detached or finishing fragment has
        // no activity on which to run back navigation.
        view.findViewById(R.id.i2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity baseContextActivity = getActivity();
                if (baseContextActivity == null || baseContextActivity.isFinishing()) {
                    return;
                }
                getActivity().onBackPressed();
            }
        });

        accountText.setOnClickListener(this);
        topPanel = view.findViewById(R.id.i3);
        bottomPanel = view.findViewById(R.id.i4);
        view.findViewById(R.id.ic).setOnClickListener(this);

        // On tablets the account line is hidden, and the main-container click pays directly
        // instead of showing the panels.
        if (AppPaths.isTablet) {
            accountText.setVisibility(View.GONE);
        }


        // accountText must already be bound here, since refreshAccountText writes to it.
        refreshAccountText();

        // All four animations report to this fragment, and onAnimationEnd tells them apart by
        // identity.
        bottomSlideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.u);
        bottomSlideInAnim.setAnimationListener(this);
        bottomSlideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.a2);
        bottomSlideOutAnim.setAnimationListener(this);

        topSlideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.o);
        topSlideInAnim.setAnimationListener(this);
        topSlideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.p);
        topSlideOutAnim.setAnimationListener(this);

        originalPriceText = (TextView) view.findViewById(R.id.i5);
        priceText = (TextView) view.findViewById(R.id.i6);

        view.findViewById(R.id.i8).setOnClickListener(this);
        view.findViewById(R.id.i_).setOnClickListener(this);
        view.findViewById(R.id.ib).setOnClickListener(this);

        wechatPayView = view.findViewById(R.id.i7);
        qqPayView = view.findViewById(R.id.i9);
        alipayView = view.findViewById(R.id.ia);
    }

    @Override
    protected final void initData() {
        // Registered after bindViews, so the container click is routed through onClick below.
        mainContainer.setOnClickListener(this);

        refreshAccountText();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hy:
                // A known account goes straight to the pay-click bookkeeping; otherwise the
                // binding screen is opened.
                if (hasAccount) {
                    startPayment();
                } else {
                    BindingActivity.launchForBinding(getActivity());
                }
                break;
            case R.id.hz:
                // With no product data yet, a tap asks the parent to load products; the parent
                // answers through onProEditionLoaded.
                if (proEditionData == null) {
                    if (payListener != null) {
                        payListener.onLoadProducts();
                    }
                } else {
                    if (AppPaths.isTablet) {
                        startPayment();
                        if (payListener != null) {
                            payListener.onPay(4);
                        }
                    } else {
                        // Clearing any running animation first lets a fast second tap restart the
                        // slide-in cleanly.
                        topPanel.clearAnimation();
                        topPanel.startAnimation(topSlideInAnim);
                        bottomPanel.clearAnimation();
                        bottomPanel.startAnimation(bottomSlideInAnim);
                    }
                }
                break;
            case R.id.i8:
                // Each pay button records the click through startPayment and then passes its own
                // code to the parent: i8 sends 2, i_ sends 3 and ib sends 1.
                startPayment();
                if (payListener != null) {
                    payListener.onPay(2);
                }
                break;
            case R.id.i_:
                startPayment();
                if (payListener != null) {
                    payListener.onPay(3);
                }
                break;
            case R.id.ib:
                startPayment();
                if (payListener != null) {
                    payListener.onPay(1);
                }
                break;
            case R.id.ic:
                hidePanels();
                break;
        }
    }

    /**
     * Only logs and warns; it starts no payment itself, and the caller's onPay still runs even
     * when the network check fails.
     */
    public final void startPayment() {
        BaseActivity activity = (BaseActivity) getActivity();
        // A failure in event logging is swallowed so it cannot block the pay request that follows.
        try {
            EventLogger.logEvent(activity, "pro_pay_click_test_2");
        } catch (Exception e) {
            // event logging failures are ignored
        }

        if (trackingId != null) {
            AnalyticsReporter.reportEventWithValue(getActivity(), "pro_pay_click_test_1", trackingId);
            AnalyticsReporter.reportEventWithValue(getActivity(), "pro_pay_click", trackingId);
        }

        // With no network a short toast is shown, but nothing returns early, so the caller still
        // goes on.
        if (!BelribexApplication.isNetworkAvailable()) {
            Toast.makeText(getContext(), R.string.bi, Toast.LENGTH_SHORT).show();
        }
    }



    public final void refreshAccountText() {
        // A non-empty account id marks the user as having an account, and an empty one leaves the
        // flag as it was.
        String puid = AccountStore.getPuid(getActivity());
        if (!puid.equals("")) {
            hasAccount = true;
        }
        if (hasAccount) {
            String typeStr = getString(R.string.ba);
            String pid = AccountStore.getPid(getActivity());
            // A pid of "1" selects a different label resource, and any other value keeps the
            // default.
            if (pid.equals("1")) {
                typeStr = getString(R.string.be);
            } else {
                typeStr = getString(R.string.ba);
            }
            String payment = getString(R.string.bc);
            String channel = SessionHelper.getUserType(BelribexApplication.instance);
            // The payment suffix switches to another string whenever the user type is anything
            // other than "0".
            if (!channel.equals("0")) {
                payment = getString(R.string.bd);
            }
            // The text is the label, a full-width colon, the name stored under "pname" in the
            // "validator" preferences (empty if absent), and then the payment suffix.
            accountText.setText(typeStr + "：" + getActivity().getSharedPreferences("validator", Context.MODE_PRIVATE)
                    .getString("pname", "") + payment);
        }

    }

    public final void hidePanels() {
        topPanel.startAnimation(topSlideOutAnim);
        bottomPanel.startAnimation(bottomSlideOutAnim);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Either slide-out finishing hides both panels; clearing the animation first removes any
        // transform it leaves on the view.
        if (animation == bottomSlideOutAnim || animation == topSlideOutAnim) {
            topPanel.clearAnimation();
            topPanel.setVisibility(View.INVISIBLE);
            bottomPanel.clearAnimation();
            bottomPanel.setVisibility(View.INVISIBLE);
        } else if (animation == bottomSlideInAnim || animation == topSlideInAnim) {
            topPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onProEditionLoaded(ProEdition.ProEditionData data) {
        // Storing the data first means the next main-container tap shows the panels instead of
        // requesting products again.
        proEditionData = data;
        String price = data.getPrice();
        String originPrice = data.getOriginPrice();
        // Only priceLabel is null-checked here; the other views used below must already be bound,
        // or this throws.
        if (priceLabel != null) {
            priceLabel.setText("\b" + getResources().getString(R.string.b1) + "\b" + price);
        }
        priceText.setText(data.getPrice());
        ProEdition.PaySwitch paySwitch = data.getPaySwitch();
        // Without a pay switch, the three option views keep whatever visibility they had.
        if (paySwitch != null) {
            wechatPayView.setVisibility(paySwitch.isWechatPay() ? View.VISIBLE : View.GONE);
            qqPayView.setVisibility(paySwitch.isQqPay() ? View.VISIBLE : View.GONE);
            alipayView.setVisibility(paySwitch.isAlipay() ? View.VISIBLE : View.GONE);
        }
    }
}
