/*
 * Event listener that keeps one CameraFragment and handles each int event code from EventNotifier
 * in its native onEvent.
 */
package com.belribex.anycam;

import com.ali.fixHelper;
import com.belribex.commons.event.EventNotifier;

final class CameraFragmentClosure3 implements EventNotifier.Listener {
    final CameraFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{2560, 1});
    }

    CameraFragmentClosure3(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }


    @Override
    public final native void onEvent(int event);

}
