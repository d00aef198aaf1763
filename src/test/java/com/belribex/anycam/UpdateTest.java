package com.belribex.anycam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belribex.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    Intent notified(Context context, String title) {
        for (int i = 0; i < 20 && BelribexApplication.instance.initDone; i++) {
            Launch.settle();
        }
        Launch.settle();
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationHelper.UPDATE_NOTIFICATION_ID);
        assertEquals(title, shadowOf(n).getContentTitle());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void updateDownloadKeepsOnlyAnApkWithTheRightMd5() throws Exception {
        BackendStandIn server = Launch.backend();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.checkUpdate(main);
        Launch.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.fm)).getText().toString().contains("1.0.1"));
        assertTrue(((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString().contains("优化拍照速度"));
        File apk = new File(AppPaths.getImageDir());
        apk.getParentFile().mkdirs();
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        Intent install = notified(main, "下载完成，点击安装");
        assertEquals("1", install.getStringExtra(NotificationActivity.EXTRA_TYPE));
        byte[] served = Files.readAllBytes(new File("stubs/backend/data/files/anycam-1.0.1.apk").toPath());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        UpdateManager.downloadApk(server.baseUrl() + "files/anycam-1.0.1.apk", main, "0123");
        Intent retry = notified(main, "点击重新下载Acme");
        assertFalse(apk.exists());
        Robolectric.buildActivity(NotificationActivity.class, retry).setup();
        notified(main, "下载完成，点击安装");
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        server.stop();
    }
}
