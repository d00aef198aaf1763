/*
 * Watches a RecyclerView's scroll state and, when scrolling comes to rest, either smooth-scrolls a
 * ViewPagerLayoutManager onto a page boundary or reports the current page to its listener. The
 * pendingSnap field carries state between callbacks so that the rest state after this listener's
 * own snap scroll reports the page instead of snapping again. Every state change also calls the
 * page listener's onScrolling first.
 */
package com.belribex.anycam;

import android.support.v7.widget.RecyclerView;

import com.belribex.anycam.widget.ViewPagerLayoutManager;

/**
 * Snaps a ViewPagerLayoutManager to the nearest page when scrolling stops
 * and notifies its page listener.
 */
public final class ViewPagerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True when the next idle state should report the current page directly instead of computing a
     * snap offset.
     */
    private boolean pendingSnap = false;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, the flag is set and nothing else happens, because the
        // snap and page methods exist only on ViewPagerLayoutManager.
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            pendingSnap = true;
            return;
        }

        ViewPagerLayoutManager vpLayoutManager = (ViewPagerLayoutManager) layoutManager;
        ViewPagerLayoutManager.PageListener pageListener = vpLayoutManager.pageListener;

        if (pageListener != null) {
            pageListener.onScrolling();
        }

        // State 0 is RecyclerView's idle state, meaning scrolling has stopped.
        if (newState == 0) {
            if (pendingSnap) {
                if (pageListener != null) {
                    int page = vpLayoutManager.getCurrentPosition();
                    pageListener.onPageSelected(page);
                }
                pendingSnap = false;
            } else {
                // A non-zero offset, such as 40, starts a smoothScrollBy(40, 0) along x and defers
                // the page report; an offset of 0 means the view is already aligned, so the page
                // is reported at once.
                int snapDistance = vpLayoutManager.computeOffsetToSnap();
                if (snapDistance != 0) {
                    recyclerView.smoothScrollBy(snapDistance, 0);
                    pendingSnap = true;
                } else {
                    if (pageListener != null) {
                        int page = vpLayoutManager.getCurrentPosition();
                        pageListener.onPageSelected(page);
                    }
                    pendingSnap = false;
                }
            }
        } else if (newState == 1 || newState == 2) {
            // Dragging (1) or settling (2) clears the flag, so the next idle state computes the
            // snap offset again; if it is 0, that idle state reports the page.
            pendingSnap = false;
        }
    }
}
