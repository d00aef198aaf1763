/*
 * Fragment counterpart of the activity base: onCreate records the screen size through the host
 * activity's WindowManager, with a display-metrics fallback. Loading calls are forwarded to the
 * host, which must be a BaseActivity. A static helper reads float resources.
 */
package com.belribex.anycam;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * 基类Fragment.
 */

public abstract class BaseFragment extends BaseFragment2 {
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() must already return the host here, since its system service is used
        // directly.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        try {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    /**
     * 显示Loading.
     */
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    /**
     * Casts the host to BaseActivity, so a host of any other type throws ClassCastException.
     */
    public void hideLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }

    /**
     * 绑定view.
     *
     * @param view 布局.
     */
    protected abstract void bindViews(View view);

    protected abstract void initData();

    /**
     * Get float value from resources.
     *
     * @param ctx    context.
     * @param resId  resource to be extracted.
     * @return float value of resource.
     */
    public static float getFloatFromRes(Context ctx, int resId) {
        // getValue with resolveRefs true follows resource references to the final value; getFloat
        // then reads its data as a float, so the resource must hold a float.
        TypedValue outValue = new TypedValue();
        ctx.getResources().getValue(resId, outValue, true);
        return outValue.getFloat();
    }
}
