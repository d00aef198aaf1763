/*
 * Shows six seek bars for filter adjustments and labels each with its current value. When the user
 * drags a bar, it packs all six values into one AdjustmentData and passes it to OnAdjustListener.
 * onCreateView inflates the layout, wires the views and the shared seekBarListener in bindViews,
 * then builds the AdjustmentData in initData; the reset button only forwards to the listener. The
 * same AdjustmentData object is mutated and handed over on every change, so a listener that keeps
 * it sees later edits.
 */
package com.belribex.anycam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belribex.entity.AdjustmentData;
import com.belribex.poly.R;

public class FilterAdjustFragment extends BaseFragment {
    TextView aberrationLabel;
    TextView beautifyLabel;
    TextView vignetteLabel;
    AdjustmentData adjustmentData;
    /**
     * Set from outside; while it is null, drags only update labels and reset taps do nothing.
     */
    OnAdjustListener listener;
    SeekBar aberrationBar, beautifyBar, vignetteBar;
    private SeekBar brightnessBar, contrastBar, saturationBar;
    private TextView brightnessLabel, contrastLabel, saturationLabel;
    private TextView resetButton;

    /**
     * Stores type under "filterId"; initData reads it back and treats -1000 as the one value that
     * skips the default beautify intensity.
     */
    public static FilterAdjustFragment newInstance(int type) {
        FilterAdjustFragment fragment = new FilterAdjustFragment();
        final Bundle args = new Bundle();
        args.putInt("filterId", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ax, container, false);
        bindViews(view);
        // Runs after bindViews, so adjustmentData exists before the view is returned and before
        // any drag can reach the listener.
        initData();
        return view;
    }

    @Override
    protected final void bindViews(View parentView) {
        aberrationBar = (SeekBar) parentView.findViewById(R.id.gc);
        beautifyBar = (SeekBar) parentView.findViewById(R.id.ge);
        vignetteBar = (SeekBar) parentView.findViewById(R.id.gg);
        brightnessBar = (SeekBar) parentView.findViewById(R.id.gi);
        contrastBar = (SeekBar) parentView.findViewById(R.id.gk);
        saturationBar = (SeekBar) parentView.findViewById(R.id.gm);

        aberrationLabel = (TextView) parentView.findViewById(R.id.gb);
        beautifyLabel = (TextView) parentView.findViewById(R.id.gd);
        vignetteLabel = (TextView) parentView.findViewById(R.id.gf);
        brightnessLabel = (TextView) parentView.findViewById(R.id.gh);
        contrastLabel = (TextView) parentView.findViewById(R.id.gj);
        saturationLabel = (TextView) parentView.findViewById(R.id.gl);
        resetButton = (TextView) parentView.findViewById(R.id.gn);
        // seekBarListener is a field initializer, so it already exists here; all six bars share
        // it, and it tells them apart by view ID.
        aberrationBar.setOnSeekBarChangeListener(seekBarListener);
        beautifyBar.setOnSeekBarChangeListener(seekBarListener);
        vignetteBar.setOnSeekBarChangeListener(seekBarListener);
        brightnessBar.setOnSeekBarChangeListener(seekBarListener);
        contrastBar.setOnSeekBarChangeListener(seekBarListener);
        saturationBar.setOnSeekBarChangeListener(seekBarListener);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResetClicked();
                }
            }
        });
    }

    @Override
    protected final void initData() {
        adjustmentData = new AdjustmentData();
        Bundle args = getArguments();
        if (args != null) {
            int id = args.getInt("filterId");
            // Any other id sets beautify intensity to 20, including 0, which Bundle.getInt returns
            // when the key is absent; with no arguments the data is left as constructed. The value
            // goes into adjustmentData only, and no bar is moved here.
            if (id != -1000) {
                adjustmentData.setBeatifyIntensity(20);
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            // Bars centred at 100 show their offset; an empty label means neutral.
            switch (seekBar.getId()) {
                // Example: aberration progress 130 shows "30", 70 shows "-30", and exactly 100
                // clears the label.
                case R.id.gc:
                    if (i == 100) {
                        aberrationLabel.setText("");
                    } else {
                        aberrationLabel.setText(String.valueOf(i - 100));
                    }
                    break;
                // Beautify and vignette start from 0, so they show the raw progress and clear the
                // label at 0.
                case R.id.ge:
                    if (i == 0) {
                        beautifyLabel.setText("");
                    } else {
                        beautifyLabel.setText(String.valueOf(i));
                    }
                    break;
                case R.id.gg:
                    if (i == 0) {
                        vignetteLabel.setText("");
                    } else {
                        vignetteLabel.setText(String.valueOf(i));
                    }
                    break;
                case R.id.gi:
                    if (i == 100) {
                        brightnessLabel.setText("");
                    } else {
                        brightnessLabel.setText(String.valueOf(i - 100));
                    }
                    break;
                case R.id.gk:
                    if (i == 100) {
                        contrastLabel.setText("");
                    } else {
                        contrastLabel.setText(String.valueOf(i - 100));
                    }
                    break;
                case R.id.gm:
                    if (i == 100) {
                        saturationLabel.setText("");
                    } else {
                        saturationLabel.setText(String.valueOf(i - 100));
                    }
                    break;


            }
            // Labels update for programmatic changes too, but the listener fires only for user
            // drags. All six bars are read, not just the one that moved, so the data reflects
            // every bar at once.
            if (fromUser && listener != null) {
                float aberration = aberrationBar.getProgress();
                float beautifyIntensity = beautifyBar.getProgress();
                float vignette = vignetteBar.getProgress();
                float bri = brightnessBar.getProgress();
                float contrast = contrastBar.getProgress();
                float saturation = saturationBar.getProgress();
                // Centred bars are shifted by -100, so progress 100 becomes intensity 0 and 150
                // becomes 50; beautify and vignette pass through unchanged.
                adjustmentData.setAberrationIntensity(aberration - 100);
                adjustmentData.setBeatifyIntensity(beautifyIntensity);
                adjustmentData.setVignetteIntensity(vignette);
                adjustmentData.setBrightnessIntensity(bri - 100);
                adjustmentData.setContrastIntensity(contrast - 100);
                adjustmentData.setSaturationIntensity(saturation - 100);
                listener.onAdjustmentChanged(adjustmentData);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * onResetClicked fires when the reset label is tapped, and onAdjustmentChanged receives the
     * shared AdjustmentData after each user drag.
     */
    public interface OnAdjustListener {
        void onResetClicked();

        void onAdjustmentChanged(AdjustmentData adjustmentData);
    }
}
