/*
 * Gesture handler for one CameraFragment, built on CameraEventAdapter. It overrides four swipe
 * directions, single and double tap, long press and pinch, each as a native method. The fragment
 * is passed in at construction and kept so that those handlers can act on it.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.anycam.util.CameraEventAdapter;

final class CameraFragmentClosure2 extends CameraEventAdapter {

    final CameraFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{2534, 2535, 2536, 2537, 2538, 2539, 2540, 2541});
    }

    CameraFragmentClosure2(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }


    @Override
    public final native void onSwipeLeft();


    @Override
    public final native void onSwipeRight();


    @Override
    public final native void onSwipeUp();


    @Override
    public final native void onSwipeDown();


    @Override
    public final native void onSingleTap();


    @Override
    public final native void onDoubleTap();


    @Override
    public final native void onLongPress();


    @Override
    public final native void onPinch();

}
