/*
 * On dismissal of the activity's exit dialog, calls reloadAd on it; exitDialog must be set on the
 * activity before then.
 */
package com.belribex.anycam;

import android.content.DialogInterface;

final class CutpasteExitDismissListener implements DialogInterface.OnDismissListener {
    CutpasteExitDismissListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.exitDialog.reloadAd();
    }

    final CutpasteActivity activity;
}
