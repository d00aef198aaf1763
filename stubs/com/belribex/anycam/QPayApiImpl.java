// Stand-in for the QQ wallet SDK's API implementation: QQ is not installed here, so no payment starts or returns.
package com.belribex.anycam;

import android.content.Context;
import android.content.Intent;

public class QPayApiImpl implements QPayApi {

    public QPayApiImpl(Context context) {
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public boolean isSupported(String api) {
        return false;
    }

    @Override
    public boolean pay(QPayReq req) {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, QPayCallback callback) {
        return false;
    }
}
