/*
 * Blend-selection panel made of a RecyclerView of BlendBean items driven by a BlendAdapter and a
 * strength seek bar, reporting to a BlendListener. The chosen item lives in selectedBlend, which
 * access$700 sets and access$900 reads for the closure classes. access$200 and access$800 expose
 * the seek bar and the listener.
 */
package com.belribex.anycam;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ali.fixHelper;
import com.belribex.anycam.adapter.BlendAdapter;
import com.belribex.anycam.base.BaseFragment;
import com.belribex.anycam.entity.BlendBean;

/**
 * 合成 Fragment
 */

public class BlendFragment extends BaseFragment {

    private SeekBar strengthSeekBar;

    BlendAdapter blendAdapter;

    private RecyclerView blendList;
    private BlendBean selectedBlend;

    BlendListener blendListener;

    static {
        fixHelper.fixfunc(new int[]{9, 10, 11, 12});
    }

    static SeekBar access$200(BlendFragment fragment) {
        return fragment.strengthSeekBar;
    }

    /**
     * Assigns and returns the same BlendBean, so a caller can store the selection inside an
     * expression; null is stored as given.
     */
    static BlendBean access$700(BlendFragment fragment, BlendBean blend) {
        fragment.selectedBlend = blend;
        return blend;
    }

    static BlendListener access$800(BlendFragment fragment) {
        return fragment.blendListener;
    }

    static BlendBean access$900(BlendFragment fragment) {
        return fragment.selectedBlend;
    }

    @Override
    protected final native void initData();

    @Override
    public final native View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected final native void initView(View view);

    final native void selectBlend(BlendBean blend, int position);

    /**
     * Host callbacks: one per list choice, identified by index, and one per strength change, given
     * as a float.
     */
    public interface BlendListener {

        void onBlendSelected(int blendIndex);

        void onStrengthChanged(float strength);

    }
}
