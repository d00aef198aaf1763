/*
 * Ad-variant purchase panel showing a price, a purchase button and a dismiss text. A purchase tap
 * first notifies the AdCallback, then runs the purchase flow: with no network it shows a toast;
 * with no edition loaded it disables the button and asks the parent to load products; otherwise it
 * may ask the parent to pay. onProEditionLoaded and onSkuLoadFailed re-enable the button, so a
 * load always needs a second tap before paying. The parent fragment must implement
 * PayActionListener (cast in onAttach) and be a PaymentSubAdFragment (cast in onPaymentResult),
 * whose purchasePending flag decides whether results are reported and is cleared here.
 */
package com.belribex.anycam.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.anycam.AnalyticsReporter;
import com.belribex.anycam.AppPaths;
import com.belribex.anycam.BaseFragment;
import com.belribex.anycam.DrawableBuilder;
import com.belribex.anycam.PaymentFragment;
import com.belribex.anycam.UserPrefs;
import com.belribex.anycam.BelribexApplication;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;

public class PaymentSubUIAdFragment extends BaseFragment implements View.OnClickListener, PaymentFragment.PaymentListener {

    /**
     * Implemented by the host to react to the two buttons; each call is skipped when no listener
     * is set.
     */
    public interface AdCallback {
        void onUnlock();

        void onDismiss();
    }

    /**
     * Package-private so the host can assign it; it may stay null.
     */
    PaymentSubUIAdFragment.AdCallback listener;

    /**
     * Null until onProEditionLoaded; whether it is set decides if purchase loads products or
     * requests payment.
     */
    private ProEdition.ProEditionData editionData;

    private View purchaseButton;

    private TextView cancelText;

    TextView statusText;

    private TextView priceText;

    private PaymentFragment.PayActionListener logicListener;

    String startSource;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the parent does not implement PayActionListener; a null
        // parent leaves the field null, which purchase tolerates.
        logicListener = (PaymentFragment.PayActionListener) getParentFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.b9, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so no requests reach the parent after detach; purchase checks for null before
        // calling.
        logicListener = null;
    }

    @Override
    protected final void bindViews(final View view) {
        purchaseButton = view.findViewById(R.id.hr);
        // Both buttons get rounded backgrounds from a resource color and a corner radius read from
        // an integer resource.
        DrawableBuilder.newBuilder()
                .setColor(getResources().getColor(R.color.bn))
                .setCornerRadius(getContext(), getResources().getInteger(R.integer.t))
                .applyTo(purchaseButton);

        purchaseButton.setOnClickListener(this);

        cancelText = (TextView) view.findViewById(R.id.hu);
        DrawableBuilder.newBuilder()
                .setColor(getResources().getColor(R.color.bv))
                .setCornerRadius(getContext(), getResources().getInteger(R.integer.t))
                .applyTo(cancelText);

        cancelText.setOnClickListener(this);

        statusText = (TextView) view.findViewById(R.id.ht);
        priceText = (TextView) view.findViewById(R.id.hs);
    }

    @Override
    protected final void initData() {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // onUnlock fires before purchase, so the host sees the tap even when purchase only
            // shows the no-network toast.
            case R.id.hr:
                if (listener != null) {
                    listener.onUnlock();
                }
                purchase();
                break;
            case R.id.hu:
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
        }
    }

    public final void purchase() {
        final Context context = getContext();


        // Without network only a toast is shown, and the button state is left as it was.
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
                // Only loading is requested here; once the edition arrives the user must tap again
                // to reach the pay branch.
                if (logicListener != null) {
                    logicListener.onLoadProducts();
                }
            } else {
                // With an edition loaded, the pay request with option 4 is sent only when
                // AppPaths.isTablet is true; otherwise the tap ends here.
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
        // Storing the edition switches the next purchase call to the pay branch; the button
        // disabled in purchase is enabled again.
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
        // Re-enables the button so the user can retry; editionData stays null, so the next tap
        // requests loading again.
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
        // Reports only while the parent marks a purchase as pending, then clears the flag for any
        // state, including states outside 0 to 2, which report nothing.
        if (((PaymentSubAdFragment) getParentFragment()).purchasePending) {
            switch (state) {
                // States 0, 1 and 2 are reported as success, failure and cancel, matching the fail
                // and cancel event names; success also reports the stored ad unlock count.
                case 0:
                    AnalyticsReporter.reportEventWithValue(getActivity(), "pro_ad_unlock_count", String.valueOf(UserPrefs.getAdUnlockCount(getContext())));
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_click_result", "成功");
                    AnalyticsReporter.reportPurchaseSuccess(getActivity());
                    break;
                case 1:
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_click_result", "失败");
                    AnalyticsReporter.reportEvent(getActivity(), "purchase_result_fail");
                    break;
                case 2:
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_click_result", "取消");
                    AnalyticsReporter.reportEvent(getActivity(), "purchase_result_cancel");
                    break;
            }
            ((PaymentSubAdFragment) getParentFragment()).purchasePending = false;
        }
    }
}
