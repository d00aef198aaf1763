package com.belribex.anycam;

import android.content.DialogInterface;

final class CutpasteActivityClosure12 implements DialogInterface.OnDismissListener {
    CutpasteActivityClosure12(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.exitDialog.reloadAd();
    }

    final CutpasteActivity activity;
}
