package com.belribex.anycam.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    protected int itemSize;
    protected float itemInterval;
    protected int startPosition;
    protected int startSpace;
    public PageListener pageListener;
    private final boolean reverseLayout;
    private float offset;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    protected abstract float getItemOffset();

    protected abstract void applyInitialPosition();

    protected abstract void transformItem(View view, float position);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public int getTotalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemSize = getDecoratedMeasuredWidth(first);
        detachAndScrapView(first, recycler);
        startSpace = (getTotalSpace() - itemSize) / 2;
        itemInterval = getItemOffset();
        applyInitialPosition();
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * itemInterval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = clamp(offset);
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || itemInterval <= 0) {
            return 0;
        }
        float target = clamp(offset + (reverseLayout ? -dx : dx));
        int moved = (int) (target - offset);
        offset = target;
        layoutItems(recycler);
        return reverseLayout ? -moved : moved;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING && pageListener != null) {
            pageListener.onPageReleased();
        }
    }

    public int getCurrentPosition() {
        if (itemInterval <= 0 || getItemCount() == 0) {
            return 0;
        }
        return Math.min(getItemCount() - 1, Math.max(0, Math.round(offset / itemInterval)));
    }

    public int computeOffsetToSnap() {
        int snap = (int) (getCurrentPosition() * itemInterval - offset);
        return reverseLayout ? -snap : snap;
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(value, (getItemCount() - 1) * itemInterval));
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            float position = i * itemInterval - offset;
            if (reverseLayout) {
                position = -position;
            }
            int left = getPaddingLeft() + startSpace + (int) position;
            if (left + 2 * itemSize < 0 || left - itemSize > getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int top = getPaddingTop() + startPosition;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            transformItem(view, position);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    public interface PageListener {
        void onPageSelected(int position);

        void onPageReleased();

        void onScrolling();
    }
}
