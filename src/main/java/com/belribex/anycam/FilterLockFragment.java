/*
 * Shows an ad with a three-second progress countdown, and unlocks a chosen filter only once the ad
 * has loaded and the countdown has ended. adLoaded, timerDone and adFailed are shared by the ad
 * callbacks, the timer and unlock, and whichever of the ad load or the timer finish comes second
 * enables the action text. Hiding the fragment resets every flag and view and starts loading the
 * next ad. Showing it reads the filter position from the arguments and restarts the timer, and a
 * successful unlock records the time and passes that position to FilterFragment.selectFilter.
 */
package com.belribex.anycam;

import android.os.Bundle;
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

public class FilterLockFragment extends BaseFragment implements View.OnClickListener {
    private ImageView closeImage;
    private TextView hintText, actionText, doneText;
    private ProgressBar progressBar;
    private CountDownTimer countDownTimer;
    private AdLayout adLayout;
    private boolean adLoaded, timerDone, adFailed;
    /**
     * Stays -1 until the fragment is shown with arguments; if the key is missing, Bundle.getInt
     * gives 0.
     */
    private int selectedPosition = -1;
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.b2, container, false);
        bindViews(rootView);
        initData();
        return rootView;
    }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The reset happens on hide rather than on show, so the next ad is already loading while the
    // panel is out of sight.
    if (hidden) {
      adLoaded = false;
      adFailed = false;
      timerDone = false;
      if (actionText != null) {
        actionText.setText("");
        actionText.setClickable(false);
      }
      if (hintText != null) {
        hintText.setText("");
      }
      if (doneText != null) {
        doneText.setVisibility(View.GONE);
      }
      if (progressBar != null) {
        progressBar.setProgress(0);
      }
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      if (adLayout != null) {
        adLayout.clearAd();
      }
      loadAd();
    } else {
      Bundle args = getArguments();
      if (args != null) {
        selectedPosition = args.getInt("filterPosition");
      }
      // countDownTimer is created in initData, so this needs the view to have been created before
      // the fragment is first shown.
      countDownTimer.start();
    }
  }
  
    @Override
    protected void bindViews(View rootView) {
        closeImage = (ImageView) rootView.findViewById(R.id.e1);
        hintText = (TextView) rootView.findViewById(R.id.hk);
        actionText = (TextView) rootView.findViewById(R.id.hl);
        doneText = (TextView) rootView.findViewById(R.id.hn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.hm);
        adLayout = (AdLayout) rootView.findViewById(R.id.ea);
        
        closeImage.setOnClickListener(this);
        actionText.setOnClickListener(this);

      actionText.setClickable(false); // 初始不能点
    }
    
    @Override
    protected void initData() {
      loadAd();
      // A 3000 ms total with a tick every 30 ms gives about 100 ticks, matching the 0–100 progress
      // range.
      countDownTimer = new CountDownTimer(3 * 1000, 30) {
        @Override
        public void onTick(long millisUntilFinished) {
          // Elapsed share in percent: 3000 ms left gives 0, 1500 ms gives 50, and 30 ms gives 99.
          int progress = (int) (100 - millisUntilFinished / 30);
          progressBar.setProgress(progress);
          hintText.setText(getContext().getResources().getString(R.string.a3));
          actionText.setText(String.format(getResources().getString(R.string.a6), progress));
          // Reset to unclickable on every tick, so a restarted countdown cannot leave the action
          // enabled.
          actionText.setClickable(false);
        }
        
        @Override
        public void onFinish() {
          if (adFailed) { // Ad failed directly call
            Toast.makeText(getActivity(), getResources().getString(R.string.a5), Toast.LENGTH_SHORT).show();
          }
          // If the ad has already loaded, the action is enabled here; otherwise onAdLoaded does it
          // later. After a failed load it stays disabled unless another load succeeds.
          timerDone = true;
          if (adLoaded && timerDone) {
            progressBar.setProgress(100);
            actionText.setText(getResources().getString(R.string.a1));
            actionText.setClickable(true);
            doneText.setVisibility(View.VISIBLE);
            hintText.setText(getResources().getString(R.string.a2));
          }
        }
      };
    }
    
    @Override
    public void onDestroyView() {
        // Stops ticks that would otherwise keep writing to the views after they are torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void loadAd() {
        if(adLayout!=null) {
                        adLayout.setImageOrientation(2);
                        adLayout.loadAd(getResources().getString(R.string.admob_app_id),
                                        getResources().getString(R.string.dv),
                                        new AdLayout.AdLoadListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                adLoaded = true;
                                                // The same enabling steps as in onFinish, for the
                                                // case where the timer ended first.
                                                if (adLoaded && timerDone) {
                                                    progressBar.setProgress(100);
                                                    actionText.setText(getResources().getString(R.string.a1));
                                                    actionText.setClickable(true);
                                                    doneText.setVisibility(View.VISIBLE);
                                                    hintText.setText(getResources().getString(R.string.a2));
                                                }
                                            }
                                            
                                            @Override
                                            public void onAdFailed() {
                                                // Only read in onFinish, which shows a toast when
                                                // the countdown ends.
                                                adFailed = true;
                                            }
                                        });
                    }
    }
    
  @Override
  public void onClick(View v) {
    // The close icon and the action text both go through unlock.
    switch (v.getId()) {
      case R.id.e1:
        unlock();
        break;
      case R.id.hl:
        unlock();
        break;
    }
  }

  public void unlock() {
    // Without both flags, unlock only passes this fragment to showFragmentFromBottom, so closing
    // early grants nothing.
    if (adLoaded && timerDone) { //load ad succeed and timer done
      UserPrefs.setLastUnlockTime(getContext(), System.currentTimeMillis());
      // Looked up by class name; if the filter screen is not found, the unlock time is still
      // saved.
      FilterFragment filterFragment = (FilterFragment) findFragment(FilterFragment.class.getName());
      if (filterFragment != null) {
        filterFragment.selectFilter(selectedPosition);
      }
    }
    showFragmentFromBottom(this);
  }
}
