/*
 * Shows the page named by the "url" extra in a BrowserFragment, with a title bar, a back button
 * and a progress bar. onCreate adds the fragment and runs the transaction at once so its WebView
 * can be read. It then enables JavaScript, exposes a bridge object and registers this activity as
 * the fragment's listener. The fragment reports progress, titles and navigation through the
 * BrowserListener callbacks. URLs with a listed app prefix are handed to an external app when one
 * resolves, and .apk links go to DownLoadService. A local receiver for "download_action" is
 * registered only between onResume and onPause.
 */
package com.belribex.anycam;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belribex.anycam.service.DownLoadService;
import com.belribex.poly.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebActivity extends BaseActivity implements BrowserFragment.BrowserListener {
    private WebView webView;
    private BrowserFragment webFragment;
    private ProgressBar progressBar;
    private String url;
    private TextView titleView;
    /**
     * Prefixes matched with startsWith in shouldOverrideUrl. The list is filled by initData, which
     * runs before the first loadUrl.
     */
    private List<String> blockedSchemes;
    /**
     * The last progress value below 100. It decides which finishing animation is used.
     */
    private int lastProgress;
    DownloadReceiver receiver;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        url = getIntent().getStringExtra("url");
        webFragment = BrowserFragment.newInstance(WebView.class.getName());
        BrowserFragment localBrowserFragment = webFragment;
        FragmentManager fmc = getSupportFragmentManager();
        FragmentTransaction ftc = fmc.beginTransaction();
        ftc.add(R.id.e5, localBrowserFragment, "BrowserFragment");
        ftc.show(localBrowserFragment);
        ftc.commit();
        // Runs the add right away instead of later, so the fragment is attached before its webView
        // field is read below.
        fmc.executePendingTransactions();

        JsBridge js = new JsBridge();
        BrowserFragment localBrowserFragmentHelper = webFragment;
        WebSettings localWebSettings = localBrowserFragmentHelper.webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts see this object under the name wecutapp.
        localBrowserFragmentHelper.webView.addJavascriptInterface(js, "wecutapp");
        // Set before loadUrl so every progress, title and navigation callback reaches this
        // activity.
        webFragment.listener = this;
        BrowserFragment localBrowserFragment2 = webFragment;
        new StringBuilder().append("getWebView: ").append(localBrowserFragment2.webView);
        webView = localBrowserFragment2.webView;

        // Views and the prefix list must exist before loadUrl, because the callbacks use them.
        initViews();
        initData();
        webView.loadUrl(url);
    }

    @Override
    protected void initViews() {
        setFinishTransition(true, 2);
        container = (RelativeLayout) findViewById(R.id.er);
        progressBar = (ProgressBar) findViewById(R.id.ev);
        findViewById(R.id.et).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView)findViewById(R.id.eu);
    }

    @Override
    protected void initData() {
        blockedSchemes = new ArrayList();
        blockedSchemes.add("taobao://");
        blockedSchemes.add("tmall://");
        blockedSchemes.add("openapp.jdmobile://");
        blockedSchemes.add("intent://go/ju");
    }

    /**
     * Below 100, the bar shows the value and it is recorded. At 100, a load that already passed 65
     * jumps to 100 and is hidden 50 ms later. Otherwise the bar steps through 65, 90 and 100 in 50
     * ms stages before hiding. For example, a jump from 30 to 100 shows 65, then 90, then 100, and
     * hides the bar after about 100 ms.
     */
    @Override
    public void onProgressChanged(int newProgress) {
        if (newProgress >= 100) {
            if (lastProgress > 65) {
                progressBar.setProgress(100);
                progressBar.postDelayed(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 50);
            } else {
                progressBar.setProgress(65);
                progressBar.postDelayed(new Runnable() {
                    public void run() {
                        progressBar.setProgress(90);
                        progressBar.postDelayed(new Runnable() {
                            public void run() {
                                progressBar.setProgress(100);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }, 50);
                    }
                }, 50);
            }
        } else {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
            lastProgress = newProgress;
        }
    }

    @Override
    public void onTitleReceived(String title) {
        this.updateTitle(title);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        BrowserFragment fragment = webFragment;
        boolean overridden = false;
        Iterator<String> iterator = blockedSchemes.iterator();
        while (iterator.hasNext()) {
            String scheme = iterator.next();
            if (!url.startsWith(scheme)) {
                continue;
            }
            // Only the first matching scheme is tried
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // The fragment's activity is this activity, so its PackageManager is used to check for
            // a handler.
            PackageManager packageManager = fragment.getActivity().getPackageManager();
            boolean resolvable;
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. If the single best match is null, the
            // full list of matching activities is checked as a fallback.
            if (packageManager.resolveActivity(intent, 65536) != null) {
                resolvable = true;
            } else {
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 65536);
                resolvable = list != null && !list.isEmpty();
            }
            if (resolvable) {
                fragment.startActivity(intent);
                overridden = true;
                break;
            }
            new StringBuilder("Can not find activity to handle \"").append(scheme).append("\" schema.");
            break;
        }
        // When a prefix matched but no app resolved, overridden stays false and the URL still goes
        // through the .apk check below.
        if (overridden) {
            return true;
        }
        if (url.endsWith(".apk")) {
            DownLoadService.download(this, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoaded(WebView webView) {
        updateTitle(webView.getTitle());
    }

    private void updateTitle(String title) {
        // The check uses the URL the activity started with, not the current page. Starting on one
        // of the three shop domains keeps a fixed title even after navigating elsewhere.
        if (url != null && (url.contains(".taobao.com") || url.contains(".jd.com") || url.contains(".tmall.com"))) {
            titleView.setText("商品详情");
        }else{
            titleView.setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("download_action");
        filter.addCategory("android.intent.category.DEFAULT");
        // A new receiver is created on each resume and the same object is unregistered in onPause,
        // so each registration is paired with one unregistration.
        this.receiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    final class JsBridge {
    }
}
