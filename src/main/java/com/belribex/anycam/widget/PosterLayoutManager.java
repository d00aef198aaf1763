/*
 * Lays out pager items so the one nearest the centre is enlarged and items fade with distance. It
 * does this by overriding three ViewPagerLayoutManager methods that set item spacing, the start
 * position and the per-item scale and alpha.
 */
package com.belribex.anycam.widget;

import android.view.View;

/**
 * 海报策略
 */
public class PosterLayoutManager extends ViewPagerLayoutManager {

    public float maxScale = 1.2f;                // 最大尺寸
    private int extraSpace = 0;
    public int initialPosition = 0;              // 初始位置
    public float minAlpha = 0.5f;                // 最小透明度

    public PosterLayoutManager(int extraSpace) {
        this(extraSpace, false);
    }

    public PosterLayoutManager(int extraSpace, boolean reverseLayout) {
        super(reverseLayout);
        this.extraSpace = extraSpace;
    }

    /**
     * 获取Item位置偏移量
     * @return 偏移量
     */
    @Override
    protected final float getItemOffset() {
        // Spacing is one item plus half the extra growth of a fully enlarged item, plus
        // extraSpace: itemSize 200 and maxScale 1.2 give 220, truncated to an int.
        return (int) (itemSize * ((maxScale - 1) / 2 + 1) + extraSpace);
    }

    /**
     * 设置初始位置
     */
    @Override
    protected final void applyInitialPosition() {
        startPosition = initialPosition;
    }

    /**
     * Item位置转换
     * @param view  视图
     * @param position  位置
     */
    @Override
    protected final void transformItem(View view, float position) {
        // x is how far the item's start lies from the start that would centre it in the total
        // space. Scale falls linearly from maxScale at x = 0 to 1 at x >= itemSize; for example,
        // itemSize 200 and x 50 give 1.15.
        int x = Math.abs(((int) position + startSpace - (getTotalSpace() - itemSize) / 2));
        float scale = 1 + ((maxScale - 1) / itemSize) * (itemSize - x > 0 ? (itemSize - x) : 0);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Alpha drops by (1 - minAlpha) per itemInterval of position and is clamped at minAlpha.
        float alpha = 1 + ((minAlpha - 1) / itemInterval) * Math.abs(position);
        if (alpha < minAlpha) {
            alpha = minAlpha;
        }
        view.setAlpha(alpha);
    }

}
