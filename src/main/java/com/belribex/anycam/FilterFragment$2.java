/*
 * Seek bar listener bound to one FilterFragment; its progress-changed, start-tracking and
 * stop-tracking callbacks are all native, and class initialization calls fixHelper.fixfunc once.
 */
package com.belribex.anycam;

import android.widget.SeekBar;

import com.ali.fixHelper;

final class FilterFragment$2 implements SeekBar.OnSeekBarChangeListener {
    final FilterFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{518, 519, 520});
    }

    FilterFragment$2(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    @Override
    public final native void onStartTrackingTouch(SeekBar seekBar);

    @Override
    public final native void onStopTrackingTouch(SeekBar seekBar);
}
