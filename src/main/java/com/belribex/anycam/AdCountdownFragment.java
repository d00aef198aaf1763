/*
 * Shows a three-second countdown beside a banner ad, and unlocks a continue action only once the
 * timer has finished and the ad has loaded. The two events can arrive in either order. onFinish
 * and the ad listener each set their own flag and each run the same unlock check, which passes
 * only for whichever event comes second. Hiding the fragment resets the flags and views and starts
 * a new ad load. Showing it again reads the chosen position from the arguments and restarts the
 * timer.
 */
package com.belribex.anycam;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.ad.admob.widget.AdLayout;
import com.belribex.poly.R;

/**
 * 广告倒计时
 */
public class AdCountdownFragment extends BaseFragment implements View.OnClickListener {
    private CountDownTimer countDownTimer;
    private TextView actionText, hintText, skipText;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private AdLayout adLayout;
    /**
     * Position applied on unlock, read from the "shadowPosition" argument each time the fragment
     * is shown; stays -1 if the fragment has no arguments.
     */
    private int selectedPosition = -1;
    // Set when the ad fails to load; a toast is shown when the timer finishes
    private boolean showToastOnFinish;
    /**
     * Together these gate the unlock: each is set by its own event, and both are cleared when the
     * fragment is hidden.
     */
    private boolean timerFinished, adLoaded;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.bc, container, false);
        bindViews(rootView);
        initData();
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The fragment is hidden; reset its state to initial values.
            showToastOnFinish = false;
            timerFinished = false;
            adLoaded = false;

            if (actionText != null) {
                actionText.setText("");
                actionText.setClickable(false);
            }
            if (hintText != null) {
                hintText.setText("");
            }
            if (skipText != null) {
                skipText.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }

            // Cancel any running timer and reload the ad
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (adLayout != null) {
                adLayout.clearAd();
            }
            loadAd();
        } else {
            // The fragment is shown; read the arguments and start the countdown.
            if (getArguments() != null) {
                selectedPosition = getArguments().getInt("shadowPosition");
            }
            // Relies on initData having created the timer; each start begins a fresh 3000 ms
            // countdown.
            countDownTimer.start();
        }
    }


    @Override
    protected final void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.e1);
        hintText = (TextView) view.findViewById(R.id.hk);
        actionText = (TextView) view.findViewById(R.id.hl);
        skipText = (TextView) view.findViewById(R.id.hn);
        progressBar = (ProgressBar) view.findViewById(R.id.hm);
        adLayout = (AdLayout) view.findViewById(R.id.ea);

        closeButton.setOnClickListener(this);
        actionText.setOnClickListener(this);

        // The action stays disabled until the unlock check passes, so before that only the close
        // button responds.
        actionText.setClickable(false);
    }

    @Override
    protected final void initData() {
        loadAd();

        // Runs 3000 ms with a tick about every 30 ms, so the 100-step bar advances roughly one
        // step per tick.
        countDownTimer = new CountDownTimer(3000, 30) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // Maps remaining time to percent: 3000 ms left gives 100 - 100 = 0, 1500 ms gives
                // 50, and 30 ms gives 99. The final 100 is set only when both events are done.
                int progress = (int) (100 - millisUntilFinished / 30);

                progressBar.setProgress(progress);
                hintText.setText(getContext().getResources().getString(R.string.a3));
                actionText.setText(String.format(getResources().getString(R.string.a6), progress));
                actionText.setClickable(false);
            }

            @Override
            public final void onFinish() {
                if (showToastOnFinish) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.a5), Toast.LENGTH_SHORT).show();
                }

                // If the ad has already loaded, this is the second event and the unlock happens
                // here; otherwise the ad listener does it on load.
                timerFinished = true;
                if(adLoaded && timerFinished){
                    progressBar.setProgress(100);
                    actionText.setText(getResources().getString(R.string.a1));
                    actionText.setClickable(true);
                    skipText.setVisibility(View.VISIBLE);
                    hintText.setText(getResources().getString(R.string.a2));
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks and onFinish from touching views that are being torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void loadAd() {
        if (adLayout != null) {
            adLayout.setImageOrientation(2);
            adLayout.loadAd(getResources().getString(R.string.admob_app_id),
                    getResources().getString(R.string.dy), new AdLayout.AdLoadListener() {
                        @Override
                        public final void onAdFailed() {
                            showToastOnFinish = true;
                        }

                        @Override
                        public final void onAdLoaded() {
                            // If the timer already finished, this is the second event and performs
                            // the unlock.
                            adLoaded = true;

                            if(adLoaded && timerFinished){
                                progressBar.setProgress(100);
                                actionText.setText(getResources().getString(R.string.a1));
                                actionText.setClickable(true);
                                skipText.setVisibility(View.VISIBLE);
                                hintText.setText(getResources().getString(R.string.a2));
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Close and action share one path. The action is clickable only after unlock, but close
        // can be tapped at any time and then leaves without applying the selection.
        switch (v.getId()) {
            case R.id.e1:
                completeAndNavigate();
                break;

            case R.id.hl:
                completeAndNavigate();
                break;
        }
    }

    public final void completeAndNavigate(){
        // Records the unlock time and applies the stored position to the blend fragment looked up
        // by its class name; if that fragment is not found, only the time is saved.
        if(adLoaded && timerFinished) {
            UserPrefs.setLastUnlockTime(getContext(), System.currentTimeMillis());
            BlendIntensityFragment blendFragment = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
            if (blendFragment != null) {
                blendFragment.selectBlend(selectedPosition);
            }
        }
        // Runs whether or not the unlock check passed, so the user can leave this screen.
        showFragmentFromBottom(this);
    }

}
