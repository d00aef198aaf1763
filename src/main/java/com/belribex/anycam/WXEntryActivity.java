/*
 * After the base callback activity's onCreate, passes the launch intent to each pay platform whose
 * static callback is set, through that callback's platform api handleIntent; both may run for one
 * intent.
 */
package com.belribex.anycam;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WxPayPlatform.callback != null) {
            WxPayPlatform.callback.platform.api.handleIntent(getIntent(), WxPayPlatform.callback);
        }
        if (QPayPlatform.callback != null) {
            QPayPlatform.callback.platform.api.handleIntent(getIntent(), QPayPlatform.callback);
        }
    }
}
