/*
 * StatusCallback that sends outcomes to the client's resultListener, and also to onResultReceived
 * from handleResult. With null extras, any other code carries a null PendingIntent.
 * checkStreamPlaying reports success and returns true, so code 0 never produces the status-8
 * Result.
 */
package com.belribex.anycam;

public final class ServiceCallback extends StatusCallback {
    private BaseClient baseClient;

    public ServiceCallback(BaseClient client, int actionCode) {
        super(client, actionCode, null);
        this.baseClient = client;
    }

    @Override
    protected final void handleResult(Result result) {
        this.baseClient.resultListener.onResult(result);
        this.baseClient.onResultReceived(result);
    }

    @Override
    protected final boolean checkStreamPlaying() {
        this.baseClient.resultListener.onResult(Result.RESULT_SUCCESS);
        return true;
    }
}
