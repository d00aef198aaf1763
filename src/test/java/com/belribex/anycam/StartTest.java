package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Launch.resetPrefs();
    }

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensCameraScreenAndAppliesTheConfig() {
        BackendStandIn server = Launch.backend();
        MainActivity main = launch();
        assertTrue(BaseActivity2.isFragmentVisible(main.findFragment("HomeFragment")));
        assertFalse(BaseActivity2.isFragmentVisible(main.findFragment("AlbumPickerFragment")));
        assertEquals(1, AppPrefs.getInstance(app).getCounter());

        Launch.settle();
        Map<String, String> config = server.requests("getConfig.php").get(1);
        assertEquals("2017001", config.get("appId"));
        assertEquals(SignUtil.sign("2017001" + config.get("ts") + "8f4b2c1d9e7a6f3b"), config.get("sign"));
        assertEquals("com.belribex.poly", server.requests("getAppPkname.php").get(0).get("pkgName"));
        assertEquals(1, server.requests("getGiftBoxAd.php").size());
        assertEquals(1, server.requests("update.php").size());
        assertTrue(main.isFinishing());
        server.stop();
    }

    @Test
    public void albumOpensOverTheCameraScreenAndBackHidesIt() {
        MainActivity main = launch();
        android.support.v4.app.Fragment album = main.findFragment("AlbumPickerFragment");
        main.popBottomFragment();
        assertTrue(BaseActivity2.isFragmentVisible(album));
        main.onBackPressed();
        assertFalse(BaseActivity2.isFragmentVisible(album));
        assertFalse(main.isFinishing());
        main.showHideFragment(album, 0, 0, true);
        assertTrue(BaseActivity2.isFragmentVisible(album));
    }

    @Test
    public void noUpdateCheckWhenTheAppIsCurrent() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        BackendStandIn server = Launch.backend();
        launch();
        Launch.settle();
        assertFalse(server.requests("getConfig.php").isEmpty());
        assertEquals(0, server.requests("update.php").size());
        server.stop();
    }

    @Test
    public void offlineForMoreThanSevenDaysLocksTheApp() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        long day = 24L * 60 * 60 * 1000;
        app.getSharedPreferences("offline_timeout", Context.MODE_PRIVATE).edit()
                .putLong("last_online_time", System.currentTimeMillis() - 6 * day).commit();
        MainActivity main = launch();
        assertEquals(1, AppPrefs.getInstance(app).getCounter());

        app.getSharedPreferences("offline_timeout", Context.MODE_PRIVATE).edit()
                .putLong("last_online_time", System.currentTimeMillis() - 8 * day).commit();
        main = launch();
        assertEquals(1, AppPrefs.getInstance(app).getCounter());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OptionDialog && dialog.isShowing());
        dialog.findViewById(com.belribex.poly.R.id.g3).performClick();
        assertTrue(main.isFinishing());
    }
}
