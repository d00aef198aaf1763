// Stand-in for the QQ wallet SDK's response listener (IOpenApiListener), under the name the app uses.
package com.belribex.anycam;

public interface QPayCallback {

    void onResponse(BaseResp resp);
}
