/*
 * Shows a horizontal list of blend filters with a seek bar for the chosen blend's intensity, and
 * forwards selection, intensity and ad-visibility changes to an outside BlendIntensityListener.
 * The adapter's callbacks update the fragment's selectedBlend and seek bar, and the seek bar maps
 * its 0 to 100 progress to a 0 to 1 intensity on that same blend. bindViews must run before
 * initData, setSelectedBlend or selectBlend, since it creates the adapter and finds the views.
 */
package com.belribex.anycam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belribex.anycam.binding.PaymentSubAdFragment;
import com.belribex.anycam.entity.BlendBean;
import com.belribex.poly.R;

import java.util.List;

/**
 * 混合滤镜强度控制Fragment
 */
public class BlendIntensityFragment extends BaseFragment {

    private SeekBar intensitySeekBar;
    private RecyclerView blendList;
    /**
     * Receives start, each progress change during a drag, and stop, in that order, from the seek
     * bar listener.
     */
    private FilterIntensityHelper touchTracker;
    
    BlendListAdapter adapter;
    BlendIntensityListener listener;
    /**
     * The blend the seek bar edits; null until a blend is picked, and while null, progress changes
     * are ignored.
     */
    private BlendBean selectedBlend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ay, container, false);
        // Views and adapter are set up first, because initData writes into the adapter that
        // bindViews creates.
        bindViews(view);
        initData();
        return view;
    }

    @Override
    protected void bindViews(View view) {
        intensitySeekBar = (SeekBar) view.findViewById(R.id.go);
        blendList = (RecyclerView) view.findViewById(R.id.gp);
        
        touchTracker = new FilterIntensityHelper();

        adapter = new BlendListAdapter((BaseActivity) getActivity());
        adapter.listener = new BlendListAdapter.BlendListener() {
            @Override
            public void onBlendSelected(BlendBean blend, int position) {
                // Assigned before setProgress, so the resulting progress callback works on this
                // blend; it stores progress/100 back with fromUser false, so the outer listener is
                // not told.
                selectedBlend = blend;
                // Intensity 0 to 1 becomes progress 0 to 100; the cast truncates, so 0.357 gives
                // 35.
                intensitySeekBar.setProgress((int) (blend.getIntensity() * 100));
                intensitySeekBar.setVisibility(View.INVISIBLE);
                
                if (listener != null) {
                    listener.onBlendSelected(position);
                }
            }

            @Override
            public void onBlendRepeated(BlendBean blend, int clickCount) {
                // 点击次数为偶数且id不为-1时显示强度条
                if (clickCount % 2 == 0 && blend.getId() != -1) {
                    intensitySeekBar.setVisibility(View.VISIBLE);
                } else {
                    intensitySeekBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onVipRequired(boolean isVipChanged) {
                // 处理VIP要求
                if (isVipChanged) {
                    AnalyticsReporter.reportEventWithValue(getContext(), "pro_edit_direct_pay_show",
                            "从光影");
                }

                PaymentSubAdFragment fragment = (PaymentSubAdFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("PaymentSubAdFragment_cutpaste");

                if (fragment != null) {
                    fragment.setMessage(getResources().getString(R.string.ch));
                    showHideChildFragment(fragment, R.anim.y, 0, isVipChanged);
                }
                
                if (listener != null) {
                    // Ad visibility is the opposite of isVipChanged: true reports the ad as
                    // hidden.
                    listener.onAdVisibilityChanged(!isVipChanged);
                }
            }
        };

        blendList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        blendList.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(getActivity(), 10.0f)));
        // Without an item animator, notifyItemChanged redraws selection changes at once instead of
        // running a change animation.
        blendList.setItemAnimator(null);
        blendList.setAdapter(adapter);

        // 设置拖动监听
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != selectedBlend) {
                    // Reads the bar rather than the progress argument; e.g. 72 becomes 0.72.
                    float progressValue = seekBar.getProgress() / 100f;
                    selectedBlend.setIntensity(progressValue);
                    if (fromUser && listener != null) {
                        listener.onIntensityChanged(selectedBlend.getIntensity());
                    }
                    touchTracker.track(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touchTracker.start(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchTracker.stop();
            }
        });
    }

    @Override
    protected void initData() {
        List<BlendBean> blends = FilterLoader.loadBlends(getActivity());
        // Replaces the whole list, so any selectedPosition from before refers into the new list.
        adapter.blendList = blends;
        adapter.notifyDataSetChanged();
    }

    public interface BlendIntensityListener {
        /**
         * 混合滤镜选中
         * @param selectedIndex 选中索引
         */
        void onBlendSelected(int selectedIndex);
        
        /**
         * 混合滤镜强度变化
         * @param intensity 强度值
         */
        void onIntensityChanged(float intensity);
        
        /**
         * 广告可见性变化
         * @param visible 是否可见
         */
        void onAdVisibilityChanged(boolean visible);
    }

    /**
     * 设置选中的混合滤镜和强度
     * @param blendBean 混合滤镜
     * @param index 索引位置
     */
    void setSelectedBlend(BlendBean blendBean, int index) {
        selectedBlend = blendBean;
        intensitySeekBar.setProgress((int) (blendBean.getIntensity() * 100));
        // index must lie inside adapter.blendList or get throws; the bar starts hidden until a
        // repeat click shows it.
        intensitySeekBar.setVisibility(View.INVISIBLE);
        
        adapter.selectedBean = adapter.blendList.get(index);
        // The old position is refreshed before selectedPosition changes, and the new one after, so
        // both rows redraw.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = index;
        adapter.notifyItemChanged(adapter.selectedPosition);
        
        // 滚动到选中位置
        blendList.scrollToPosition(index);
    }

    /**
     * 选中指定位置的混合滤镜并通知监听器
     * @param index 选中项在列表中的索引
     */
    public void selectBlend(int index) {
        UserPrefs.incrementAdUnlockCount(getContext());
        if (adapter != null) {
            BlendListAdapter blendAdapter = adapter;
            blendAdapter.selectedBean = blendAdapter.blendList.get(index);
            // Unlocks by the selected blend's id, stored as a string, before the selection is
            // drawn.
            UserPrefs.unlockBlend(blendAdapter.activity, String.valueOf(blendAdapter.selectedBean.getId()));
            blendAdapter.notifyItemChanged(blendAdapter.selectedPosition);
            blendAdapter.selectedPosition = index;
            blendAdapter.notifyItemChanged(blendAdapter.selectedPosition);
            // Resets the repeat count so the next click on this blend counts from one.
            blendAdapter.repeatClickCount = 1;
            if (blendAdapter.listener != null) {
                // This is the callback set in bindViews, so the selection also resets the seek bar
                // and reaches the outer listener.
                blendAdapter.listener.onBlendSelected(blendAdapter.selectedBean, index);
            }
        }
    }
}
