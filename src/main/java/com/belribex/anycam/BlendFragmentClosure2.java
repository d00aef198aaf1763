/*
 * Seek-bar listener tied to one BlendFragment. It receives progress changes, with a flag that
 * tells user drags from programmatic updates, plus touch start and stop; all three handlers are
 * native.
 */
package com.belribex.anycam;

import android.widget.SeekBar;

import com.ali.fixHelper;

final class BlendFragmentClosure2 implements SeekBar.OnSeekBarChangeListener {
    final BlendFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1540, 1541, 1542});
    }

    BlendFragmentClosure2(BlendFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);


    @Override
    public final native void onStartTrackingTouch(SeekBar seekBar);


    @Override
    public final native void onStopTrackingTouch(SeekBar seekBar);

}
