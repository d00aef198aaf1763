package com.belribex.anycam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class PickerView extends BasePickerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected float getItemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + scrollOffset;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selectedIndex) * getItemHeight();
            if (y < -getItemHeight() || y > getHeight() + getItemHeight()) {
                continue;
            }
            paint.setColor(i == selectedIndex ? Color.WHITE : Color.GRAY);
            canvas.drawText(data.get(i), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
