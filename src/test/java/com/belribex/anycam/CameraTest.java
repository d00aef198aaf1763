package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.anycam.entity.FilterBean;
import com.belribex.camera.CameraPreview;
import com.belribex.entity.FilterData;
import com.belribex.poly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    HomeFragment home;
    CameraPreview preview;

    static ActivityController<MainActivity> openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    void open() {
        controller = openMain();
        activity = controller.get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        preview = home.cameraPreview;
        waitFor(0);
    }

    void waitFor(int cameraId) {
        for (int i = 0; i < 500 && !(preview.camera != null && preview.cameraId == cameraId
                && shadowOf(preview.camera).isPreviewing()); i++) {
            sleep();
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void clearStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    View view(int id) {
        return home.getView().findViewById(id);
    }

    void draw() {
        preview.onSurfaceCreated(null, null);
        preview.onSurfaceChanged(null, 320, 568);
        preview.onDrawFrame(null);
    }

    @After
    public void release() {
        CameraEngine.release();
    }

    @Test
    public void previewOpensBackCameraAndDrawsThroughFilters() {
        open();
        Camera.Parameters params = preview.camera.getParameters();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(640, params.getPreviewSize().width);
        assertEquals("auto", params.getFocusMode());
        draw();
        assertNotNull(preview.surfaceTexture);
    }

    @Test
    public void filterStripSelectsFilterOnPreview() {
        open();
        RecyclerView strip = (RecyclerView) view(R.id.gu);
        ShadowLooper.idleMainLooper();
        TextView name = (TextView) strip.getChildAt(1).findViewById(R.id.j_);
        assertEquals("清新", name.getText().toString());
        strip.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(strip.getChildAt(1).findViewById(R.id.j_).isSelected());
        FilterData data = ReflectionHelpers.getField(preview, "filterData");
        assertNotNull(data.getLutImage());
        draw();
    }

    @Test
    public void lockedFilterOpensProScreenUnlessUnlocked() {
        open();
        FilterBean pro = null;
        List<String> free = new ArrayList<>();
        for (FilterBean filter : FilterLoader.loadFilters(activity)) {
            if (filter.isFree()) {
                free.add(filter.getName());
            } else {
                pro = filter;
            }
        }
        assertEquals(free, names());
        UserPrefs.unlockFilter(activity, String.valueOf(pro.getId()));
        controller.pause().resume();
        int position = names().indexOf(pro.getName());
        tap(position);
        assertEquals(position, home.filterAdapter.selectedIndex);
        assertNull(next());
        tap(0);
        UnlockPrefs.getInstance(activity).clear();
        tap(position);
        Intent pay = next();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("从滤镜", pay.getStringExtra("startActivityFrom"));
        assertEquals(0, home.filterAdapter.selectedIndex);
    }

    @Test
    public void paidUserGetsAndUsesEveryFilter() {
        BackendStandIn server = Launch.backend();
        server.setPaid(true);
        open();
        Launch.settle();
        int last = FilterLoader.loadFilters(activity).size() - 1;
        assertEquals(last + 1, names().size());
        clearStarted();
        tap(last);
        assertEquals(last, home.filterAdapter.selectedIndex);
        assertNull(next());
        server.stop();
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (FilterBean filter : home.filterBeans) {
            names.add(filter.getName());
        }
        return names;
    }

    void tap(int position) {
        RecyclerView strip = (RecyclerView) view(R.id.gu);
        strip.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void flashSwitchAndTapFocus() {
        open();
        shadowOf(preview.camera.getParameters()).setSupportedFlashModes("off", "torch");
        ImageView flash = (ImageView) view(R.id.h1);
        flash.performClick();
        assertEquals(1, flash.getDrawable().getLevel());
        assertEquals("torch", preview.camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals(0, flash.getDrawable().getLevel());
        assertEquals("off", preview.camera.getParameters().getFlashMode());
        view(R.id.gt).performClick();
        assertTrue(shadowOf(preview.camera).hasRequestedAutoFocus());
        view(R.id.gw).performClick();
        waitFor(1);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, flash.getVisibility());
    }

    @Test
    public void shutterSavesCapturedFrameAndOpensEditor() {
        open();
        clearStarted();
        view(R.id.h3).performClick();
        draw();
        ShadowLooper.idleMainLooper();
        Intent editor = next();
        assertEquals(CutpasteActivity.class.getName(), editor.getComponent().getClassName());
        String path = editor.getStringExtra("picPath");
        assertEquals("capture", new File(path).getParentFile().getName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(view(R.id.gr).getHeight(), options.outHeight);
        view(R.id.h3).performClick();
        assertTrue(preview.frameCaptured);
    }

    @Test
    public void proBadgeAndGiftBoxByLinkType() {
        BackendStandIn server = Launch.backend();
        open();
        Launch.settle();
        clearStarted();
        view(R.id.fo).performClick();
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        String link = server.baseUrl() + "files/anycam-1.0.1.apk";
        for (int type = 1; type <= 4; type++) {
            new HomeFragment.getGiftBoxAd(home).onSuccess("{\"data\":{\"type\":\"1\",\"giftBox\":{\"id\":\"7\","
                    + "\"isStatAd\":\"1\",\"linkType\":\"" + type + "\",\"linkId\":\"" + link + "\"}}}", 0);
            assertEquals(View.VISIBLE, view(R.id.h5).getVisibility());
            view(R.id.h5).performClick();
            Intent intent = next();
            if (type == 1) {
                assertEquals(link, intent.getStringExtra("url"));
            } else if (type == 2) {
                assertEquals(link, intent.getDataString());
            } else if (type == 3) {
                assertNull(intent);
                DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                assertEquals(link, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
                assertEquals("7", AdHolder.statistics.get(0).getAdId());
            } else {
                assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
            }
        }
        Launch.settle();
        assertEquals(5, server.requests("tj").size());
        server.stop();
    }
}
