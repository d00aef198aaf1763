package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belribex.anycam.service.DownLoadService;
import com.belribex.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void browserShowsThePageAndFollowsItsLinkRules() throws Exception {
        BackendStandIn server = Launch.backend();
        String page = server.baseUrl() + "files/index.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", page)).setup().get();
        WebView view = ((BrowserFragment) web.getSupportFragmentManager().findFragmentByTag("BrowserFragment")).webView;
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        String html = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next();
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 30);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        assertEquals(30, ((ProgressBar) web.findViewById(R.id.ev)).getProgress());
        assertEquals("AnyCam 使用帮助", ((TextView) web.findViewById(R.id.eu)).getText().toString());

        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, page));
        String item = "taobao://item?id=1";
        assertTrue(client.shouldOverrideUrlLoading(view, item));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(item)), new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(view, item));
        assertEquals(item, shadowOf(app).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, server.baseUrl() + "files/anycam-1.0.1.apk"));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownLoadService.class, download).create().startCommand(0, 1);
        for (int i = 0; i < 20 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Launch.settle();
        }
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertEquals("下载完成...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(StorageUtils.getDownloadDir(app), "anycam-1.0.1.apk").exists());
        server.stop();
    }
}
