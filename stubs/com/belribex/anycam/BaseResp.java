// Stand-in for the QQ wallet SDK's base response (BaseResponse), under the name the app uses.
package com.belribex.anycam;

public class BaseResp {
    public String message;
}
