package com.belribex.anycam;

import android.os.Bundle;

public class WXEntryActivity extends BaseWxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
