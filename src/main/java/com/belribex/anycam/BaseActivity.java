/*
 * Adds shared behaviour to activities: onCreate records the screen size, then ends the process if
 * the app is debuggable or its signature differs from the expected value. It swallows some
 * touch-dispatch exceptions and one kind of onDestroy failure, and reports pause and resume to
 * EventLogger. It also owns a single loading dialog that showLoading creates on first use and
 * hideLoading dismisses.
 */
package com.belribex.anycam;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 基类Activity.<br/>
 * 二次封装，添加简单封印.
 */

public abstract class BaseActivity extends BaseActivity2 {

    /**
     * Screen size in pixels, read from the default display or, if that throws, from the resource
     * display metrics.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Stays null until the first showLoading call, then the same TipDialog is reused.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Any exception from the display query falls back to DisplayMetrics, so both fields are
        // always set after onCreate.
        try {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        //Debug check
        ApplicationInfo appInfo = this.getApplicationInfo();
        // FLAG_DEBUGGABLE set in the installed app's flags ends this process immediately.
        if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            Process.killProcess(Process.myPid());
        //Signature check
        String sign = "30cde5b60b1ffa00f2da61ad8a7711bb";
        // Package names containing "commmons" are checked against a second expected signature
        // instead of the first.
        if (getPackageName().contains("commmons"))
            sign = "beeccab92296a7a549cd452de92e177e";
        // Any mismatch between the computed signature and the expected string ends the process.
        if (!AppSignUtil.getAppSignature(this, this.getPackageName()).equals(sign))
            Process.killProcess(Process.myPid());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts true so an event whose dispatch threw one of the two caught exceptions is still
        // reported as consumed.
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (NullPointerException ne) {
            Log.e("dispatchTouchEvent", "BaseActivity ate NullPointerException.", ne);
        } catch (IndexOutOfBoundsException ige) {
            Log.e("dispatchTouchEvent", "BaseActivity ate IndexOutOfBoundsException.", ige);
        }
        return result;
    }

    /**
     * Swallows a RuntimeException from super.onDestroy() whose message mentions
     * AdapterDataSetObserver; any other exception is rethrown.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (RuntimeException exception) {
            String message = exception.getLocalizedMessage();
            if (message == null || !message.contains("AdapterDataSetObserver")) {
                throw exception;
            }
        }
    }


    @Override
    protected void onPause() {
        // The logger is told before super.onPause here and after super.onResume below, so its
        // pause/resume calls bracket the framework's own.
        EventLogger.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.onResume(this);
    }

    /**
     * Marks the dialog cancelable on every call before showing it, so the user can dismiss it with
     * back.
     */
    public final void showLoading() {
        if (loadingDialog == null){
            if (loadingDialog == null) loadingDialog = new TipDialog(this);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoading has never been called.
     */
    public final void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected abstract void initViews();
    protected abstract void initData();
}
