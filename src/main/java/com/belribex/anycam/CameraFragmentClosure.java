/*
 * Autofocus callback tied to one CameraFragment; the camera calls its native onAutoFocus with
 * whether focusing succeeded and the Camera involved.
 */
package com.belribex.anycam;

import android.hardware.Camera;

import com.ali.fixHelper;

final class CameraFragmentClosure implements Camera.AutoFocusCallback {
    final CameraFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{2518, 1});
    }

    CameraFragmentClosure(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }


    @Override
    public final native void onAutoFocus(boolean success, Camera camera);

}
