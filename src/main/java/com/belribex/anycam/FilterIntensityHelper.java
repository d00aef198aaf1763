package com.belribex.anycam;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

final class FilterIntensityHelper {
    private PopupWindow popup;
    private TextView label;
    private boolean tracking;

    void start(SeekBar seekBar) {
        if (popup == null) {
            label = new TextView(seekBar.getContext());
            label.setTextColor(Color.WHITE);
            popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tracking = true;
        track(seekBar, seekBar.getProgress());
    }

    void track(SeekBar seekBar, int progress) {
        if (!tracking) {
            return;
        }
        label.setText(String.valueOf(progress));
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int x = seekBar.getPaddingLeft() + width * progress / Math.max(1, seekBar.getMax());
        int y = -2 * seekBar.getHeight();
        if (popup.isShowing()) {
            popup.update(seekBar, x, y, -1, -1);
        } else {
            popup.showAsDropDown(seekBar, x, y);
        }
    }

    void stop() {
        tracking = false;
        if (popup != null) {
            popup.dismiss();
        }
    }
}
