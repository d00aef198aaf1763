package com.belribex.anycam;

import android.content.Context;

/**
 * Update request, for check update.<br/>
 */
public final class UpdateRequest {
    /**
     * Request type: 1 for a manual check, 2 for an automatic check.
     */
    int type = 0;

    /**
     * Request context.
     */
    Context context;

    public UpdateRequest(Context context) {
        this.context = context;
    }
}
