/*
 * Rating prompt with three controls: close, rate in the store, and send feedback. onCreate
 * inflates the layout and gives the panel and both buttons rounded backgrounds, with a border on
 * each button. show counts each appearance and logs which source opened the prompt. Every dismiss
 * logs a close event, including the ones run by the click handlers. Each analytics call is wrapped
 * so that a logging failure cannot interrupt the dialog.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.poly.R;

public final class RatingDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private int source;
    private ConstraintLayout layout;
    private ImageView closeButton;
    private TextView rateButton;
    private TextView feedbackButton;

    /**
     * source chooses which popup event show logs: 100 logs the A variant, and any other value logs
     * the B variant.
     */
    public RatingDialog(Activity activity, int source) {
        super(activity, R.style.a_);
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);
        this.layout = (ConstraintLayout) findViewById(R.id.g6);
        this.rateButton = (TextView) findViewById(R.id.ga);
        this.feedbackButton = (TextView) findViewById(R.id.g_);
        this.closeButton = (ImageView) findViewById(R.id.e1);

        // Corner radius and stroke width come from integer resources and colors from color
        // resources, and each built background is applied straight to its view.
        DrawableBuilder.create().cornerRadius((Context) this.activity, (float) this.activity.getResources().getInteger(R.integer.o))
                .solidColor(this.activity.getResources().getColor(R.color.aq))
                .applyTo(this.layout);
        DrawableBuilder.create().cornerRadius((Context) this.activity, (float) this.activity.getResources().getInteger(R.integer.p))
                .solidColor(this.activity.getResources().getColor(R.color.at))
                .stroke(this.activity, this.activity.getResources().getInteger(R.integer.q), this.activity.getResources().getColor(R.color.au))
                .applyTo(this.feedbackButton);
        DrawableBuilder.create().cornerRadius((Context) this.activity, (float) this.activity.getResources().getInteger(R.integer.p))
                .solidColor(this.activity.getResources().getColor(R.color.ar))
                .stroke(this.activity, this.activity.getResources().getInteger(R.integer.q), this.activity.getResources().getColor(R.color.as))
                .applyTo(this.rateButton);
        // All three controls share this dialog as their listener, and onClick tells them apart by
        // view id.
        this.closeButton.setOnClickListener(this);
        this.feedbackButton.setOnClickListener(this);
        this.rateButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.e1: {
                dismiss();
                break;
            }
            case R.id.ga: {

                // analytics failures are ignored
                try {
                    EventLogger.logEvent(this.activity, "rating_go_rating");
                } catch (Exception e) {
                }

                try {
                    String packageName = this.activity.getPackageName();

                    if (TextUtils.isEmpty(packageName)) {
                        // An empty package name leaves the switch at this point, before dismiss,
                        // so the dialog stays open.
                        break;
                    }

                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Pinning the intent to the Play Store package means it resolves only when
                    // that app can handle the market link.
                    String packageM = "com.android.vending";
                    if (!TextUtils.isEmpty(packageM)) {
                        marketIntent.setPackage(packageM);
                    }

                    // Checking resolveActivity first avoids calling startActivity with no handler.
                    // The rating state is reset only when the store actually opens; otherwise a
                    // toast is shown and the reset is skipped.
                    if (marketIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                        this.activity.startActivity(marketIntent);
                        UserPrefs.resetFeedbackOrRating(this.activity);
                    } else {
                        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.az),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any failure while building or launching the intent is printed, and the
                    // dialog still closes below.
                    e.printStackTrace();
                }
                dismiss();
                break;
            }
            case R.id.g_: {

                try {
                    EventLogger.logEvent(this.activity, "rating_go_feedback");
                } catch (Exception e) {
                }

                // The feedback path always resets the rating state, unlike the rate path, which
                // resets it only after the store opens.
                FeedbackActivity.start(this.activity);
                UserPrefs.resetFeedbackOrRating(this.activity);
                dismiss();
                break;
            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public final RatingDialog setNotCancelable() {
        super.setCancelable(false);
        return this;
    }

    @Override
    public final void show() {
        super.show();

        try {
            EventLogger.logEvent(this.activity, "rating_popup");
        } catch (Exception e) {
        }

        // The stored value is read, treating a missing value as zero, and written back plus one.
        // The key therefore holds a count of showings.
        int v = PrefsHelper.getIntOrZero(this.activity, UserPrefs.ratingStartTimeKey);
        PrefsHelper.putInt(this.activity, UserPrefs.ratingStartTimeKey, v + 1);
        if (this.source == 100) {

            try {
                EventLogger.logEvent(this.activity, "rating_A_popup");
            } catch (Exception e) {
            }

        } else {

            try {
                EventLogger.logEvent(this.activity, "rating_B_popup");
            } catch (Exception e) {
            }

        }
    }

    @Override
    public final void dismiss() {
        // This runs on every dismissal, so a rate or feedback click logs its own event followed by
        // rating_close.
        super.dismiss();

        try {
            EventLogger.logEvent(this.activity, "rating_close");
        } catch (Exception e) {
        }

    }
}
