package com.belribex.anycam;

import android.view.View;

final class CutpasteActivityClosure11 implements View.OnClickListener {
    CutpasteActivityClosure11(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.superOnBackPressed();
    }

    final CutpasteActivity activity;
}
