/*
 * Shows the "download_state" string extra of each received broadcast as a short toast.
 */
package com.belribex.anycam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public final class DownloadReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("download_state");
        Toast.makeText(context, state, Toast.LENGTH_SHORT).show();
    }
}
