package com.belribex.anycam;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

public class BaseActivity2 extends FragmentActivity implements LifecycleHelper.LifecycleListener {

    private boolean transitionEnabled = true;
    // 1: vertical transition, 2: horizontal transition.
    private int transitionType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleHelper.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleHelper.resume(this);
    }

    @Override
    public void finish() {
        super.finish();
        try {
            if (transitionEnabled) {
                switch (transitionType) {
                    case 1:
                        overrideVerticalTransition(this, false);
                        break;
                    case 2:
                        overrideHorizontalTransition(this, false);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Simply ignored.
        }
    }

    public final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set finish transitions.
     *
     * @param enabled The flag to enable automatic transitions when finishing this activity.
     * @param type    The automatic transitions type.
     */
    public final void setFinishTransition(boolean enabled, int type) {
        this.transitionEnabled = enabled;
        this.transitionType = type;
    }

    /**
     * Override activities horizontal transition.
     *
     * @param activity The activity to be transitioned.
     * @param left     {@code true} for the push-in animations, {@code false} for the push-out ones.
     */
    public static void overrideHorizontalTransition(Activity activity, boolean left) {
        if (left) {
            activity.overridePendingTransition(
                    AppResources2.AnimResources.push_in_from_left,
                    AppResources2.AnimResources.push_in_from_right);
        } else {
            activity.overridePendingTransition(
                    AppResources2.AnimResources.push_out_from_left,
                    AppResources2.AnimResources.push_out_from_right);
        }
    }

    /**
     * Override activities vertical transition.
     *
     * @param activity The activity to be transitioned.
     * @param bottom   {@code true} for the push-in animations, {@code false} for the push-out ones.
     */
    public static void overrideVerticalTransition(Activity activity, boolean bottom) {
        if (bottom) {
            activity.overridePendingTransition(
                    AppResources2.AnimResources.push_in_from_bottom,
                    AppResources2.AnimResources.push_in_from_top);
        } else {
            activity.overridePendingTransition(
                    AppResources2.AnimResources.push_out_from_bottom,
                    AppResources2.AnimResources.push_out_from_top);
        }
    }

    // ############################################################################################
    // Methods for Fragment
    // ############################################################################################

    /**
     * Find {@link Fragment} with tag, the result maybe {@code null}.
     *
     * @param tag The fragment tag. So, you need set tag when use
     *            {@link #addFragment(Fragment, int, String, boolean)}
     * @return The fragment instance.
     */
    public final Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Use a fragment transaction to <b>add</b> a fragment to the fragment manager under
     * parent container, without any custom animations and transitions.
     *
     * @param fragment    The new fragment.
     * @param containerId Parent container ID.
     * @param tag         The fragment tag.
     * @param show        Should show this fragment immediately after adding it?
     */
    public final void addFragment(
            Fragment fragment,
            int containerId,
            String tag,
            boolean show) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (show) {
            fragmentManager.beginTransaction().setCustomAnimations(0, 0)
                    .add(containerId, fragment, tag).commit();
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(0, 0)
                    .add(containerId, fragment, tag).hide(fragment).commit();
        }
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Use a fragment transaction to <b>show</b> or <b>hide</b> an added fragment with the given
     * custom animations.
     *
     * @param enterAnim Custom animation for the fragment entering the layout.
     * @param exitAnim  Custom animation for the fragment exiting the layout.
     * @param show      Should show this fragment immediately.
     */
    public final void showHideFragment(Fragment fragment,
                                       int enterAnim,
                                       int exitAnim,
                                       boolean show) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment.isAdded()) {
            if (fragment.isHidden() && show) {
                fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                        .show(fragment).commitAllowingStateLoss();
            } else if (!show) {
                fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                        .hide(fragment).commitAllowingStateLoss();
            }
            try {
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Return true if the given fragment was added and not hidden.
     *
     * @param fragment The fragment to check.
     * @return Is visible.
     */
    public static boolean isFragmentVisible(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

}
