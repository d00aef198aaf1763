package com.belribex.anycam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment.
 */
public class BaseFragment2 extends Fragment implements LifecycleHelper.LifecycleListener {

    private static final String logTag = BaseFragment2.class.getSimpleName();

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses build their layout in the two-argument onCreateView. The result is kept in
        // rootView so subclasses can reach it later, and a null result means the fragment has no
        // view.
        rootView = onCreateView(inflater, container);
        return rootView;
    }

    /**
     * Default: no view. Override this one rather than the three-argument version.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, so it always precedes the LifecycleHelper.resume call
        // made from onResume.
        LifecycleHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleHelper.resume(this);
    }

    /**
     * 监控Fragment的内存泄露
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher holder may be unset, and then nothing is watched. watch runs after
        // super.onDestroy, once the fragment is torn down.
        if (LeakWatcherHolder.refWatcher != null) {
            LeakWatcherHolder.refWatcher.watch(this);
        }
    }


    //##############################################################################################
    // Fragment 相关
    //##############################################################################################

    /**
     * Find {@link Fragment} with tag in the activity's fragment manager, the result maybe
     * {@code null}.
     *
     * @param tag The fragment tag. So, you need set tag when use
     *            {@link BaseActivity2#addFragment(Fragment, int, String, boolean)}
     * @return The fragment instance.
     */
    public final Fragment findFragment(String tag) {
        // getActivity() is null when the fragment is not attached, so this call then throws
        // NullPointerException.
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Use a fragment transaction to <b>show</b> or <b>hide</b> an added fragment with the given
     * custom animations.
     *
     * @param enterAnim Custom animation for the fragment entering the layout.
     * @param exitAnim  Custom animation for the fragment exiting the layout.
     * @param show      Should show this fragment immediately.
     */
    public final void showHideChildFragment(Fragment fragment,
                                            int enterAnim,
                                            int exitAnim,
                                            boolean show) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragment.isAdded()) {
            // A fragment that is not added is ignored. Show only happens from hidden, while hide
            // is requested whenever show is false.
            if (fragment.isHidden() && show) {
                // commitAllowingStateLoss allows this after the activity saved its state, and the
                // change may then be lost on restore.
                fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                        .show(fragment).commitAllowingStateLoss();
            } else if (!show) {
                fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                        .hide(fragment).commitAllowingStateLoss();
            }
            try {
                // The commit runs now instead of on a later main-loop pass, so isHidden reflects
                // the new state on return. An IllegalStateException here is swallowed.
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Use a fragment transaction to <b>show</b> or <b>hide</b> a fragment by sliding from
     * bottom or top, without changing backstack.
     *
     * @param fragment The fragment which you want to show or hide.
     */
    public final void showFragmentFromBottom(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragment.isAdded()) {
            // This toggles the fragment. A hidden fragment slides in and a visible one slides out.
            if (fragment.isHidden()) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(
                                AppResources2.AnimResources.push_in_from_bottom,
                                AppResources2.AnimResources.push_in_from_top)
                        .show(fragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(
                                AppResources2.AnimResources.push_out_from_bottom,
                                AppResources2.AnimResources.push_out_from_top)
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
        // A null fragment counts as not visible.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }
}
