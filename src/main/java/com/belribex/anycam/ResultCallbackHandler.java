/*
 * Routes a Result back to its client. Status 0 triggers onResultReceived with a fresh default
 * result. Any other status fires the completion listener if one is set, and otherwise does
 * nothing.
 */
package com.belribex.anycam;

public final class ResultCallbackHandler implements ResultListener{
    private BaseClient baseClient;
    @Override
    public final void onResult(Result result) {
        boolean succeeded = result.statusCode == 0;
        if (succeeded) {
            this.baseClient.onResultReceived(BaseClient.createDefaultResult());
        } else if (this.baseClient.completionListener != null) {
            this.baseClient.completionListener.onComplete();
        }
}
	public ResultCallbackHandler(BaseClient client) {
        baseClient = client;
}
}
