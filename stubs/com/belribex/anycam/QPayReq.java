// Stand-in for the QQ wallet SDK's pay request (PayApi), under the name the app uses.
package com.belribex.anycam;

import android.text.TextUtils;

public class QPayReq {
    public String appId;
    public String bargainorId;
    public String nonce;
    public String pubAcc;
    public String tokenId;
    public String sign;
    public String packageName;
    public String orderNo;
    public long timestamp;
    public String signType;

    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(orderNo) && timestamp > 0;
    }
}
