/*
 * Click handler that, on any tap, calls the activity's superOnBackPressed; the clicked view is
 * ignored.
 */
package com.belribex.anycam;

import android.view.View;

final class CutpasteExitClickListener implements View.OnClickListener {
    CutpasteExitClickListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.superOnBackPressed();
    }

    final CutpasteActivity activity;
}
