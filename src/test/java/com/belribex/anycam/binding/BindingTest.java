package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belribex.anycam.AccountStore;
import com.belribex.anycam.Launch;
import com.belribex.anycam.SessionHelper;
import com.belribex.poly.R;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final BackendStandIn server = Launch.backend();

    @After
    public void stop() {
        UMShareAPI.signedInProfile = null;
        server.stop();
    }

    @Test
    public void bindInfoDecidesUserTypeAndAsksToBind() {
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.syncIds(app);
        AccountStore.setPid(app, "1");
        AccountStore.setPuid(app, "wx-1");
        server.setBindInfo("1");
        SessionHelper.queryBindInfo();
        Launch.settle();
        assertEquals("wx-1", server.requests("getBindInfo.php").get(0).get("puid"));
        assertEquals("1", SessionHelper.getUserType(app));

        server.setBindInfo("2");
        SessionHelper.queryBindInfo();
        Launch.settle();
        assertEquals("0", SessionHelper.getUserType(app));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(0, ask.getIntExtra(BindingActivity.EXTRA_TYPE, -1));
        Robolectric.buildActivity(BindingActivity.class, ask).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.f7).performClick();
        Launch.settle();
        assertEquals("wx-1", server.requests("bind.php").get(0).get("puid"));
        assertEquals("未绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("", AccountStore.getPuid(app));
    }

    private Dialog openBindingFromProScreen() {
        FragmentActivity pro = ProScreenTest.openPro();
        pro.findViewById(R.id.hy).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(pro).getNextStartedActivityForResult();
        assertEquals(BindingActivity.REQUEST_CODE_BIND, bind.requestCode);
        Robolectric.buildActivity(BindingActivity.class, bind.intent).setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cancelledWeChatSignInKeepsTheChoice() {
        Dialog choice = openBindingFromProScreen();
        choice.findViewById(R.id.f1).performClick();
        Launch.settle();
        assertTrue(choice.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.requests("getBindInfo.php").size());
        assertEquals("", AccountStore.getPuid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signedInWeChatAccountIsSentToBind() {
        Dialog choice = openBindingFromProScreen();
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-2");
        profile.put("name", "小明");
        UMShareAPI.signedInProfile = profile;
        server.setBindInfo("2");
        choice.findViewById(R.id.f1).performClick();
        Launch.settle();
        Map<String, String> sent = server.requests("bind.php").get(0);
        assertEquals("1", sent.get("pid"));
        assertEquals("wx-2", sent.get("puid"));
        assertEquals("小明", sent.get("pname"));
        assertEquals("未绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("", AccountStore.getPuid(RuntimeEnvironment.getApplication()));
    }
}
