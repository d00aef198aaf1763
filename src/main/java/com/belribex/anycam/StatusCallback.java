/*
 * Turns an action code into client state and a Result. Its proxied listener is Boolean true, so
 * deliver runs notifyListener unless the proxy was cleared first.
 */
package com.belribex.anycam;

import android.app.PendingIntent;
import android.os.Bundle;

abstract class StatusCallback extends ListenerProxy<Boolean> {

    protected StatusCallback(BaseClient client, int actionCode, Bundle extras) {
        super(client, true);

        mClient = client;
        mActionCode = actionCode;
        mExtras = extras;
    }

    @Override
    protected final void notifyListener(Boolean listener) {
        PendingIntent pendingIntent = null;
        if (listener == null) {
            mClient.setState(1);
        } else {
            switch (mActionCode) {
                case 0:
                    // For code 0, nothing changes unless checkStreamPlaying returns false; then
                    // state becomes 1 and a Result with code 8 is handled.
                    if (!checkStreamPlaying()) {
                        mClient.setState(1);
                        handleResult(new Result(8, null));
                    }
                    break;
                case 10:
                    // State is set before throwing, so the client is left in state 1.
                    mClient.setState(1);
                    throw new IllegalStateException("A fatal developer error has occurred. Check the logs for further information.");
                default:
                    mClient.setState(1);
                    if (mExtras != null) {
                        // Any other code, for example 4, becomes Result(4, intent), with the
                        // intent read from extras or null.
                        pendingIntent = (PendingIntent) mExtras.getParcelable("pendingIntent");
                    }
                    handleResult(new Result(mActionCode, pendingIntent));
                    break;
            }
        }
    }

    private BaseClient mClient;
    private int mActionCode;
    private Bundle mExtras;

    protected abstract void handleResult(Result result);

    protected abstract boolean checkStreamPlaying();
}
