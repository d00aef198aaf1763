// Stand-in for AdMob's MobileAds (Google Mobile Ads SDK): initialising needs no service here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
