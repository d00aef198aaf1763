package com.belribex.anycam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView extends View {
    protected List<String> data = new ArrayList<>();
    protected int selectedIndex;
    protected float scrollOffset;
    private float downY;
    private OnSelectedListener onSelectedListener;

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract float getItemHeight();

    public void setData(List<String> data) {
        this.data = data;
        selectedIndex = 0;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int index = selectedIndex - Math.round(scrollOffset / getItemHeight());
                index = Math.max(0, Math.min(data.size() - 1, index));
                scrollOffset = 0;
                invalidate();
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(index);
                    }
                }
                break;
        }
        return true;
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
