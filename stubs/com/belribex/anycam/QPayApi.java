// Stand-in for the QQ wallet SDK's API (IOpenApi), under the name the app uses.
package com.belribex.anycam;

import android.content.Intent;

public interface QPayApi {

    boolean isInstalled();

    boolean isSupported(String api);

    boolean pay(QPayReq req);

    boolean handleIntent(Intent intent, QPayCallback callback);
}
