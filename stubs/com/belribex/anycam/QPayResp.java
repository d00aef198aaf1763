// Stand-in for the QQ wallet SDK's pay response (PayResponse), under the name the app uses.
package com.belribex.anycam;

public class QPayResp extends BaseResp {
    public int resultCode;
    public boolean byWeChat;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public boolean isByWeChat() {
        return byWeChat;
    }
}
