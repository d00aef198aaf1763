package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belribex.ad.admob.widget.AdLayout;
import com.belribex.poly.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    final Application app = RuntimeEnvironment.getApplication();

    CutpasteActivity open() throws Exception {
        File jpeg = new File(app.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Activity crop = Robolectric.setupActivity(Activity.class);
        CutpasteActivity.launch(crop, jpeg.getPath(), 0, -1000);
        CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        Launch.settle();
        return editor;
    }

    // the test plays the ad network: an app-install ad reaches the listener the app gave the loader
    static void fill(Object loader) throws Exception {
        Field listener = AdLoader.class.getDeclaredField("appInstallListener");
        listener.setAccessible(true);
        ((NativeAppInstallAd.OnAppInstallAdLoadedListener) listener.get(loader)).onAppInstallAdLoaded(new NativeAppInstallAd() {
            public CharSequence getHeadline() { return "AnyCam"; }
            public CharSequence getBody() { return ""; }
            public CharSequence getCallToAction() { return "安装"; }
            public NativeAd.Image getIcon() { return new NativeAd.Image() { public Drawable getDrawable() { return null; } }; }
            public List<NativeAd.Image> getImages() { return null; }
        });
    }

    Dialog back(CutpasteActivity editor) {
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogByPaidStatus() throws Exception {
        CutpasteActivity editor = open();
        assertFalse(editor.exitDialog.adLoaded);
        assertEquals(View.GONE, editor.exitDialog.findViewById(AppResources.Id.iv_ad_label).getVisibility());
        back(editor).findViewById(R.id.fv).performClick();
        assertTrue(editor.isFinishing());

        editor = open();
        Field loader = NativeAdDialog.class.getDeclaredField("adLoader");
        loader.setAccessible(true);
        fill(loader.get(editor.exitDialog));
        Dialog exit = back(editor);
        assertTrue(exit instanceof NativeAdDialog);
        assertEquals("安装", ((TextView) exit.findViewById(AppResources.Id.btn_install_inside)).getText());
        exit.findViewById(AppResources.Id.btn_discard).performClick();
        assertTrue(editor.isFinishing());

        AccountStore.syncIds(app);
        editor = open();
        assertNull(editor.exitDialog);
        assertTrue(back(editor) instanceof ConfirmDialog);
        AccountStore.resetPayment(app);
    }

    @Test
    public void blendUnlocksByAd() throws Exception {
        CutpasteActivity editor = open();
        editor.findViewById(R.id.dn).performClick();
        Launch.settle();
        ((RecyclerView) editor.findViewById(R.id.gp)).getChildAt(2).performClick();
        editor.findViewById(R.id.hu).performClick();
        assertEquals(app.getString(R.string.bh), ShadowToast.getTextOfLatestToast());

        AdCountdownFragment lock = new AdCountdownFragment();
        Bundle args = new Bundle();
        args.putInt("shadowPosition", 2);
        lock.setArguments(args);
        editor.getSupportFragmentManager().beginTransaction()
                .add(R.id.dz, lock, AdCountdownFragment.class.getName()).hide(lock).commitNow();
        lock.showFragmentFromBottom(lock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(app.getString(R.string.a5), ShadowToast.getTextOfLatestToast());
        editor.onBackPressed();
        assertTrue(lock.isHidden());
        assertEquals(-1L, (long) UserPrefs.getLastUnlockTime(editor));

        lock.showFragmentFromBottom(lock);
        fill(((AdLayout) lock.getView().findViewById(R.id.ea)).adLoader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        TextView action = lock.getView().findViewById(R.id.hl);
        assertEquals(app.getString(R.string.a1), action.getText());
        action.performClick();
        assertTrue(lock.isHidden());
        assertTrue(UserPrefs.getLastUnlockTime(editor) > 0);
        assertTrue(UserPrefs.isBlendUnlocked(editor, String.valueOf(((BlendIntensityFragment) editor.findFragment(BlendIntensityFragment.class.getName())).adapter.blendList.get(2).getId())));
    }

    @Test
    public void giftEventReachesTjUrl() {
        BackendStandIn server = Launch.backend();
        Robolectric.buildActivity(MainActivity.class).setup();
        Launch.settle();
        AdHolder.reportGiftEvent(2, "9", "1");
        AdHolder.reportGiftEvent(2, "9", "0");
        Launch.settle();
        List<Map<String, String>> tj = server.requests("tj");
        server.stop();
        assertEquals(1, tj.size());
        assertEquals("2017001", tj.get(0).get("appId"));
        assertEquals("9", tj.get(0).get("adId"));
        assertEquals("2", tj.get(0).get("eventId"));
    }
}
