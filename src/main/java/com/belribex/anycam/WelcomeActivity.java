/*
 * Splash screen that either closes at once or starts the app. When it is opened as the launcher
 * entry on top of an existing task, it closes. Otherwise it shows its layout, records a version
 * change in AppPrefs, posts a signed config request, and after 1200 ms opens MainActivity and
 * finishes. For starter channels found in a small map, it also shows a channel image.
 */
package com.belribex.anycam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belribex.poly.R;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    public static WelcomeActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // A launch on top of an already running task only closes this screen
        boolean exit = true;
        // Task root means a fresh start, so the splash proceeds. A non-root launcher MAIN intent
        // exits. Other non-root intents exit only when flagged as brought to front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER) || !intent.getAction().equals(Intent.ACTION_MAIN)) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    finish();
                } else {
                    exit = false;
                }
            }
        } else {
            exit = false;
        }
        if (exit){
            finish();
        } else {
            setContentView(R.layout.a8);
            initData();
            UpdateRequest serviceModel = new UpdateRequest(BelribexApplication.instance);
            String timestamp = HttpApi.getTimestampSeconds();
            // The sign is made from the appId value, the timestamp and the cacheFolderName value,
            // encoded by HttpApi, so it changes with every request's ts.
            String sign = HttpApi.encodeString(AppPaths.tempFolderName + timestamp + AppPaths.cacheFolderName);
            Map<String, String> data = new HashMap();
            data.put("chn", BelribexApplication.getChannel());
            data.put("appId", AppPaths.tempFolderName);
            data.put("ts", timestamp);
            data.put("sign", sign);
            // The UpdateRequest built above is handed to ConfigCallback for the response. The
            // splash timer does not wait for this request.
            HttpApi.post(HttpApi.BASE_URL + "cameraSeries/getConfig.php", data, new ConfigCallback(serviceModel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field holds no reference to a destroyed activity.
        instance = null;
    }

    @Override
    protected final void initViews() {}

    @Override
    protected final void initData() {
        String currentVer = HttpApi.getVersionName(this);
        AppPrefs.getInstance(this);
        // The stored version differs on first run or after an update. The new version is then
        // saved, the counter is reset and the flag is cleared, while a repeat launch of the same
        // version leaves them unchanged.
        if (!currentVer.equals(AppPrefs.getSecondaryString())) {
            AppPrefs.getInstance(this);
            AppPrefs.setSecondaryString(currentVer);
            AppPrefs.getInstance(this);
            AppPrefs.resetCounter();
            AppPrefs.getInstance(this);
            AppPrefs.setTertiaryFlag(false);
        }
        // The Handler is created on the main thread, so after 1200 ms MainActivity is started and
        // this screen finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainActivity.start(WelcomeActivity.this);
                finish();
            }
        }, 1200);
        Map<String, Integer> aid = new HashMap();
        aid.put("360store", R.drawable.shoufa_360store);
        aid.put("taobao", R.drawable.shoufa_taobao);
        aid.put("huawei", R.drawable.shoufa_huawei);
        try {
            String key = BelribexApplication.getChannel();
            int res = 0;
            // For a starter channel missing from the map, get returns null and unboxing to int
            // throws. The empty catch swallows that, so no image is shown.
            if (!TextUtils.isEmpty(key) && BelribexApplication.isStarterChannel()) {
                res = aid.get(key);
            }
            // res stays 0 for non-starter or empty channels, and the image view then keeps its
            // layout visibility.
            if (res > 0) {
                ImageView fs = (ImageView) findViewById(R.id.ex);
                fs.setVisibility(View.VISIBLE);
                fs.setImageResource(res);
            }
        } catch (Exception e) {
        }
    }
}
