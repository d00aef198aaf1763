/*
 * Shows a horizontal strip of filter previews for one picture, plus a 0–100 intensity slider, and
 * forwards selection, intensity and lock events to an outside FilterListener. newInstance stores
 * the picture path in the arguments. onCreateView binds the views and wires the adapter callbacks,
 * then initData decodes a small thumbnail, hands it to a new FilterRenderer on the adapter and
 * loads the filter list. currentFilter is shared between the adapter callback that sets it and the
 * slider callback that writes intensity into it, and the adapter's renderer follows the fragment's
 * resume, pause and destroy.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belribex.anycam.binding.PaymentSubAdFragment;
import com.belribex.anycam.entity.FilterBean;
import com.belribex.poly.R;

import java.util.List;

public class FilterFragment extends BaseFragment {
    RecyclerView filterRecycler;
    SeekBar intensitySeekBar;
    FilterAdapter filterAdapter;
    FilterListener listener;
    /**
     * Last filter picked in the strip; it stays null until the first selection, and until then
     * slider changes are ignored.
     */
    FilterBean currentFilter;
    private FilterIntensityHelper seekTracker;

    /**
     * The path is only read back in initData; a null path skips thumbnail decoding, but the filter
     * list still loads.
     */
    public static FilterFragment newInstance(String picPath) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString("picPath", picPath);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.b1, container, false);
        bindViews(rootView);
        initData();
        return rootView;
    }
    
    @Override
    protected void bindViews(View rootView) {
        intensitySeekBar = (SeekBar) rootView.findViewById(R.id.hi);
        filterRecycler = (RecyclerView) rootView.findViewById(R.id.hj);
        seekTracker = new FilterIntensityHelper();
        filterAdapter = new FilterAdapter((BaseActivity) getActivity());
        filterAdapter.listener = new FilterAdapter.FilterListener() {
            @Override
            public void onFilterSelected(FilterBean filterBean, int position) {
                FilterFragment.this.currentFilter = filterBean;
                // Maps the stored 0–1 intensity onto the 0–100 slider, so 0.6 becomes 60. This
                // programmatic setProgress fires onProgressChanged with fromUser false, so the
                // value is written back to the filter without notifying the listener.
                intensitySeekBar.setProgress((int) (filterBean.getIntensity() * 100));
                // A fresh pick always hides the slider; it only appears on a repeat tap.
                intensitySeekBar.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onFilterSelected(position);
                }
            }
            
            @Override
            public void onFilterReclicked(FilterBean filterBean, int clickCount) {
              // An even clickCount shows the slider and an odd one hides it, so repeated taps
              // toggle it; a filter with id -1 never shows it.
              if (clickCount % 2 == 0 && filterBean.getId() != -1) {
                intensitySeekBar.setVisibility(View.VISIBLE);
              } else {
                intensitySeekBar.setVisibility(View.INVISIBLE);
              }
            }
            
            @Override
            public void onLockRequired(boolean lockRequired) {
              // The analytics event is sent only when locking, while the payment panel is shown or
              // hidden either way and the listener gets the inverse flag as unlocked.
              if (lockRequired) {
                AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_show", "从滤镜");
              }
              // Looked up by tag in the activity's fragment manager; if it is absent, only the
              // listener is told.
              PaymentSubAdFragment paymentFragment = (PaymentSubAdFragment) getActivity().getSupportFragmentManager().findFragmentByTag
                      ("PaymentSubAdFragment_cutpaste");
              if (paymentFragment != null) {
                paymentFragment.setMessage(getResources().getString(R.string.aw));
                showHideChildFragment(paymentFragment, R.anim.y, 0, lockRequired);
              }
              if (listener != null) {
                listener.onLockStateChanged(!lockRequired);
              }
            }
        };
        filterRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setItemAnimator(null);
        filterRecycler.setAdapter(filterAdapter);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentFilter != null) {
                    // Reads the bar itself rather than the progress argument; a progress of 75
                    // gives 0.75.
                    float intensity = seekBar.getProgress() / 100.0f;
                    currentFilter.setIntensity(intensity);
                    // Only user drags reach the listener, so restoring a filter's value in
                    // onFilterSelected does not cause an extra update.
                    if (fromUser && listener != null) {
                        listener.onIntensityChanged(currentFilter.getIntensity());
                    }
                    seekTracker.track(seekBar, progress);
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTracker.start(seekBar);
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTracker.stop();
            }
        });
    }
    
    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            String picPath = args.getString("picPath");
            if (picPath != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, options);
                int width = options.outWidth;
                int height = options.outHeight;
                // Scales by the longer side against a 47dp thumbnail: a 4000x3000 photo with 47dp
                // at 141px gives 4000/141 = 28. A picture smaller than 47dp yields 0, which
                // BitmapFactory treats as 1.
                if (width > height) {
                    options.inSampleSize = width / DensityUtils.dpToPx(getActivity(), 47);
                } else {
                    options.inSampleSize = height / DensityUtils.dpToPx(getActivity(), 47);
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
                if (bitmap != null) {
                    FilterAdapter adapter = filterAdapter;
                    adapter.originalBitmap = bitmap;
                    // Any previous renderer is released before it is replaced, so the adapter
                    // holds one at a time.
                    if (adapter.bitmapProcessor != null) {
                        adapter.bitmapProcessor.release();
                    }
                    adapter.bitmapProcessor = new FilterRenderer(adapter.activity, bitmap, false,
                            "filter|brightness|contrast|saturation|vignette|aberration|beauty");
                    // Started right after creation, before the adapter redraws its previews with
                    // it.
                    adapter.bitmapProcessor.onResume();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Runs whether or not a thumbnail was decoded.
        List<FilterBean> filterBeans = FilterLoader.loadFilters(getActivity());
        FilterAdapter adapter = filterAdapter;
        adapter.filterBeans = filterBeans;
        adapter.notifyDataSetChanged();
    }
  public void selectFilter(int selectedPosition) {
    // The count rises before the null check, so it is incremented even when no adapter exists yet.
    UserPrefs.incrementAdUnlockCount(getContext());
    if (filterAdapter != null) {
      filterAdapter.selectFilter(selectedPosition);
    }
  }
  
    @Override
    public void onResume() {
        super.onResume();
        if (filterAdapter != null && filterAdapter.bitmapProcessor != null) {
            filterAdapter.bitmapProcessor.onResume();
        }
    }
    
    @Override
    public void onPause() {
        // These null checks cover a fragment whose views were never created, where the adapter or
        // its renderer is still null.
        if (filterAdapter != null && filterAdapter.bitmapProcessor != null) {
            filterAdapter.bitmapProcessor.onPause();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (filterAdapter != null && filterAdapter.bitmapProcessor != null) {
            filterAdapter.bitmapProcessor.release();
        }
        super.onDestroy();
    }
    
    /**
     * Implemented by the host; onLockStateChanged receives true when the chosen filter no longer
     * needs a lock.
     */
    public interface FilterListener {
      void onFilterSelected(int position);
      
      void onIntensityChanged(float intensity);
      
      void onLockStateChanged(boolean unlocked);
    }
}
