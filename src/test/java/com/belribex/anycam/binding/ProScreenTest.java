package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.belribex.anycam.AccountStore;
import com.belribex.anycam.AppPaths;
import com.belribex.anycam.Launch;
import com.belribex.anycam.PayManager;
import com.belribex.anycam.SessionHelper;
import com.belribex.anycam.SettingActivity;
import com.belribex.anycam.WXEntryActivity;
import com.belribex.anycam.WxPayPlatform;
import com.belribex.anycam.entity.ProEdition;
import com.belribex.poly.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProScreenTest {
    private final BackendStandIn server = Launch.backend();
    static SettingActivity settings;
    static Intent proIntent;

    @After
    public void stop() {
        server.stop();
    }

    static FragmentActivity openPro() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ek).performClick();
        proIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        FragmentActivity pro = Robolectric.buildActivity(PaymentActivity.class, proIntent).setup().get();
        Launch.settle();
        return pro;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean paid(Context context) {
        return AccountStore.isPaid(context, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
    }

    @Test
    public void proScreenShowsPriceAndChannelsAndOrdersAreRefused() {
        FragmentActivity pro = openPro();
        assertEquals(1, server.requests("getProEdition.php").size());
        assertTrue(text(pro, R.id.i0).endsWith("¥12.00"));
        assertEquals("¥12.00", text(pro, R.id.i6));
        PaymentUIFragment ui = (PaymentUIFragment) pro.getSupportFragmentManager().findFragmentByTag("PaymentFragment")
                .getChildFragmentManager().findFragmentByTag("PaymentUIFragment");
        ui.onProEditionLoaded(new Gson().fromJson("{price:'¥6',paySwitch:{wechatPay:true}}", ProEdition.ProEditionData.class));
        assertEquals(View.VISIBLE, pro.findViewById(R.id.i7).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.i9).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.ia).getVisibility());

        pro.findViewById(R.id.hz).performClick();
        Launch.settle();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.i4).getVisibility());
        List<String> payTypes = new ArrayList<>();
        for (int id : new int[]{R.id.i8, R.id.i_, R.id.ib}) {
            pro.findViewById(id).performClick();
            Launch.settle();
            assertEquals("订单创建失败，暂不支持购买", ShadowToast.getTextOfLatestToast());
            payTypes.add(server.requests("getPay.php").get(payTypes.size()).get("payType"));
        }
        assertEquals(Arrays.asList("2", "3", "1"), payTypes);

        pro.onBackPressed();
        Launch.settle();
        pro.onBackPressed();
        assertTrue(pro.isFinishing());
        shadowOf(settings).receiveResult(proIntent, Activity.RESULT_CANCELED, null);
        Launch.settle();
        assertFalse(paid(settings));
        assertEquals(settings.getString(R.string.cd), text(settings, R.id.ek));
    }

    @Test
    public void channelsAnswerUnpaid() {
        FragmentActivity pro = openPro();
        final List<String> results = new ArrayList<>();
        PayManager channels = new PayManager();
        channels.listener = (platform, code, msg) -> results.add(platform + ":" + code);
        LocalBroadcastManager.getInstance(pro).registerReceiver(channels.receiver, channels.filter);
        int[] toasts = {0, R.string.c2, R.string.cz, R.string.b0};
        for (int platform = 1; platform <= 4; platform++) {
            channels.pay(pro, platform, "{\"sku\":\"premium\",\"type\":\"inapp\"}");
            Launch.settle();
            if (platform > 1) {
                assertEquals(pro.getString(toasts[platform - 1]), ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(Arrays.asList("1:2", "2:3", "3:3", "4:3"), results);
        assertFalse(pro.isFinishing());
        assertFalse(paid(pro));
    }

    @Test
    public void buyWithoutNetworkGivesNoNetworkToast() {
        FragmentActivity pro = openPro();
        ConnectivityManager connectivity = (ConnectivityManager) pro.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        pro.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Launch.settle();
        pro.findViewById(R.id.i8).performClick();
        assertEquals(pro.getString(R.string.bi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidStatusFollowsVerificationAndChannelSuccess() {
        FragmentActivity pro = openPro();
        server.setPaid(true);
        pro.onBackPressed();
        shadowOf(settings).receiveResult(proIntent, Activity.RESULT_CANCELED, null);
        Launch.settle();
        assertTrue(paid(settings));
        assertEquals(1, SessionHelper.getImageQuality(settings));
        assertEquals(settings.getString(R.string.ce), text(settings, R.id.ek));

        server.setPaid(false);
        AccountStore.verify(settings, null, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        Launch.settle();
        assertFalse(paid(settings));
        assertEquals(0, SessionHelper.getImageQuality(settings));

        pro = openPro();
        new WxPayPlatform(pro);
        Bundle answer = new Bundle();
        new PayResp().toBundle(answer);
        Intent fromWeChat = new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        assertNotNull(pro.getPackageManager().resolveActivity(
                new Intent().setClassName(pro, "com.belribex.poly.wxapi.WXPayEntryActivity"), 0));
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        Launch.settle();
        assertTrue(paid(pro));
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertTrue(pro.isFinishing());
        assertEquals(1, SessionHelper.getImageQuality(pro));
    }
}
