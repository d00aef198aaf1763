/*
 * Backs an image-adjustment panel with six seek bars and seven value labels for brightness,
 * contrast, saturation, sharpness, tint, hue and temperature. It also holds an AdjustmentData with
 * the current settings and an AdjustListener that receives changes. The static access$ methods
 * hand these fields to code outside the class body, such as the shared seek-bar listener and
 * AdjustFragmentClosure, which keeps a reference to the fragment. Setup runs through the native
 * initData, onCreateView and initView, and the seek-bar callbacks are native as well.
 */
package com.belribex.anycam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.anycam.base.BaseFragment;
import com.belribex.entity.AdjustmentData;

public class AdjustFragment extends BaseFragment {

    SeekBar brightnessSeekBar;

    SeekBar contrastSeekBar;

    SeekBar saturationSeekBar;

    TextView brightnessValue;

    TextView contrastValue;

    TextView saturationValue;

    private SeekBar sharpnessSeekBar;

    private SeekBar hueSeekBar;

    private SeekBar temperatureSeekBar;

    private TextView sharpnessValue;

    /**
     * A label with no matching seek bar field; access$1100 is the only Java code here that reads
     * it.
     */
    private TextView tintValue;

    private TextView hueValue;

    private TextView temperatureValue;

    AdjustmentData adjustmentData;

    /**
     * Starts as null, the field default, until some caller assigns it, so anything that reads it
     * through access$200 must handle null before that.
     */
    AdjustListener adjustListener;

    static {
        // Runs once, when the class is first initialized, and so before any instance or native
        // member of this class is used.
        fixHelper.fixfunc(new int[]{783, 784, 785});
    }

    /**
     * Like every access$ method below, a plain static getter with no checks; a fragment whose
     * views are not yet built yields null.
     */
    static AdjustListener access$200(AdjustFragment fragment) {
        return fragment.adjustListener;
    }

    static TextView access$700(AdjustFragment fragment) {
        return fragment.brightnessValue;
    }

    static TextView access$800(AdjustFragment fragment) {
        return fragment.contrastValue;
    }

    static TextView access$900(AdjustFragment fragment) {
        return fragment.saturationValue;
    }

    static TextView access$1000(AdjustFragment fragment) {
        return fragment.sharpnessValue;
    }

    static TextView access$1100(AdjustFragment fragment) {
        return fragment.tintValue;
    }

    static TextView access$1200(AdjustFragment fragment) {
        return fragment.hueValue;
    }

    static SeekBar access$1300(AdjustFragment fragment) {
        return fragment.brightnessSeekBar;
    }

    static SeekBar access$1400(AdjustFragment fragment) {
        return fragment.contrastSeekBar;
    }

    static SeekBar access$1500(AdjustFragment fragment) {
        return fragment.saturationSeekBar;
    }

    static SeekBar access$1600(AdjustFragment fragment) {
        return fragment.sharpnessSeekBar;
    }

    static SeekBar access$1700(AdjustFragment fragment) {
        return fragment.hueSeekBar;
    }

    static SeekBar access$1800(AdjustFragment fragment) {
        return fragment.temperatureSeekBar;
    }

    static AdjustmentData access$1900(AdjustFragment fragment) {
        return fragment.adjustmentData;
    }

    @Override
    protected final native void initData();

    @Override
    public final native View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected final native void initView(View view);

    /**
     * A single listener created with the fragment. Each callback receives the SeekBar that fired,
     * so one instance can serve several bars by comparing it with the access$1300 to access$1800
     * getters.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        static {
            fixHelper.fixfunc(new int[]{972, 973, 974});
        }

        @Override
        public final native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);


        @Override
        public final native void onStartTrackingTouch(SeekBar seekBar);


        @Override
        public final native void onStopTrackingTouch(SeekBar seekBar);

    };

    /**
     * Host-side contract: onAdjust carries an AdjustmentData, while onReset carries no data.
     */
    public interface AdjustListener {


        void onAdjust(AdjustmentData data);


        void onReset();

    }

}
