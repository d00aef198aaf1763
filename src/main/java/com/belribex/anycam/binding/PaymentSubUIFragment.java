/*
 * Purchase panel for the non-ad flow: a gradient background, a guide image and a purchase button,
 * where tapping either the image or the button starts the same purchase flow and only the
 * analytics value differs. purchase checks network, then either disables the button and asks the
 * parent PaymentSubFragment (through PayActionListener) to load products, or may ask it to pay.
 * The parent relays the payment logic's results back through the PaymentListener methods: a loaded
 * edition stores the price and re-enables the button, a load failure only re-enables it. Every
 * payment result is reported to analytics, and success moves the user to MainActivity.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.anycam.AnalyticsReporter;
import com.belribex.anycam.AppPaths;
import com.belribex.anycam.BaseFragment;
import com.belribex.anycam.DrawableBuilder;
import com.belribex.anycam.MainActivity;
import com.belribex.anycam.PaymentFragment;
import com.belribex.anycam.UserPrefs;
import com.belribex.anycam.BelribexApplication;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

public class PaymentSubUIFragment extends BaseFragment implements View.OnClickListener, PaymentFragment.PaymentListener {

    /**
     * Null until onProEditionLoaded; purchase uses it to choose between loading products and
     * paying.
     */
    private ProEdition.ProEditionData editionData;

    private View purchaseButton;

    private TextView priceText;

    private ImageView guideImage;

    /**
     * Set to the parent fragment on attach and cleared on detach, so requests are only sent while
     * attached.
     */
    private PaymentFragment.PayActionListener logicListener;

    /**
     * Written by PaymentSubFragment.bindViews from the launching intent's "startActivityFrom"
     * extra.
     */
    String startSource;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The parent shown in PaymentSubFragment implements PayActionListener; any other parent
        // type makes this cast throw ClassCastException.
        logicListener = (PaymentFragment.PayActionListener) getParentFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.b8, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        logicListener = null;
    }

    @Override
    protected final void bindViews(final View view) {
        DrawableBuilder.Builder backgroundBuilder = DrawableBuilder.newBuilder();
        // The container behind R.id.hp gets a top-to-bottom gradient through three resource
        // colors.
        backgroundBuilder.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        backgroundBuilder.colors = new int[]{getResources().getColor(R.color.bq), getResources().getColor(R.color.bo), getResources().getColor(R.color.bp)};
        backgroundBuilder.applyTo(view.findViewById(R.id.hp));

        guideImage = (ImageView) view.findViewById(R.id.hq);
        guideImage.setOnClickListener(this);

        purchaseButton = view.findViewById(R.id.hr);
        // The purchase button gets a diagonal gradient, a stroke whose width comes from an integer
        // resource, and rounded corners.
        DrawableBuilder.newBuilder()
                .setGradient(GradientDrawable.Orientation.TL_BR, getResources().getColor(R.color.b5), getResources().getColor(R.color.b4))
                .setStroke(getContext(), getResources().getInteger(R.integer.u), getResources().getColor(R.color.bm))
                .setCornerRadius(getContext(), getResources().getInteger(R.integer.t))
                .applyTo(purchaseButton);

        purchaseButton.setOnClickListener(this);

        priceText = (TextView) view.findViewById(R.id.hs);
    }

    @Override
    protected final void initData() {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Image and button taps send the same event with different values, then run the
            // identical purchase flow.
            case R.id.hq:
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_saved_direct_pay_click", "点击引导图");
                purchase();
                break;
            case R.id.hr:
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_saved_direct_pay_click", "点击引导按钮");
                purchase();
                break;
        }
    }

    public final void purchase() {
        final Context context = getContext();


        // Without network only a toast is shown and the button is left unchanged.
        if (!BelribexApplication.isNetworkAvailable()) {
            Toast.makeText(context, R.string.an, Toast.LENGTH_SHORT).show();
        } else {
            final View view = purchaseButton;

            // No edition loaded yet: disable the button until the payment logic answers.
            if (editionData == null) {
                purchaseButton = view;
                if (purchaseButton != null) {
                    purchaseButton.setEnabled(false);
                }
                // This tap only triggers loading; after onProEditionLoaded a second tap is needed
                // to reach the pay branch.
                if (logicListener != null) {
                    logicListener.onLoadProducts();
                }
            } else {
                // The pay request with option 4 is sent only when AppPaths.isTablet is true;
                // otherwise the tap has no further effect.
                if (AppPaths.isTablet) {
                    AnalyticsReporter.reportEvent(getActivity(), "purchase_click");
                    if (logicListener != null) {
                        logicListener.onPay(4);
                    }
                }
            }
        }
    }

    @Override

    public final void onProEditionLoaded(ProEdition.ProEditionData editionData) {
        // Storing the edition makes the next purchase call take the pay branch, and the button
        // disabled during loading is enabled again.
        this.editionData = editionData;
        String price = editionData.getPrice();
        if (priceText != null) {
            priceText.setText(price);
        }
        if (purchaseButton != null) {
            purchaseButton.setEnabled(true);
        }

    }

    @Override
    public final void onSkuLoadFailed() {
        // The button becomes usable again with editionData still null, so a retry starts another
        // load.
        if (purchaseButton != null) {
            purchaseButton.setEnabled(true);
        }
    }

    @Override
    public final void onPayRequestDone() {

    }

    @Override
    public final void onPayRequestFailed() {

    }

    @Override
    public final void onPaymentResult(int purchaseType, int state, String msg) {
        // Every result is reported, with no pending-purchase gate; states 0, 1 and 2 are success,
        // failure and cancel, and any other state is ignored.
        switch (state) {
            case 0:
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_ad_unlock_count", String.valueOf(UserPrefs.getAdUnlockCount(getContext())));
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_saved_direct_pay_click_result", "成功");

                AnalyticsReporter.reportPurchaseSuccess(getActivity());

                // runOnUiThread moves the navigation onto the UI thread, running it at once if the
                // callback is already there; nothing happens when the fragment is detached.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // After a successful purchase the user is sent to MainActivity through
                            // startClearTop, leaving the payment screen.
                            MainActivity.startClearTop(getActivity());
                        }
                    });
                }
                break;
            case 1:
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_saved_direct_pay_click_result", "失败");
                AnalyticsReporter.reportEvent(getActivity(), "purchase_result_fail");
                break;
            case 2:
                AnalyticsReporter.reportEventWithValue(getActivity(), "pro_saved_direct_pay_click_result", "取消");
                AnalyticsReporter.reportEvent(getActivity(), "purchase_result_cancel");
                break;
        }
    }
}
