/*
 * Handles a tap on an app-update notification without showing any screen. It reads a numeric
 * action code and a file path from the launching intent, then either opens that file with the
 * system package installer or starts an APK download. In both cases it cancels the update
 * notification and finishes. initViews must run before initData because it fills type and
 * filePath.
 */
package com.belribex.anycam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class NotificationActivity extends BaseActivity {

    public static String EXTRA_TYPE = "type";
    public static String EXTRA_TYPE_STR = "typeStr";
    private Intent intent;
    private int type;
    private String filePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        initData();
    }


    @Override
    protected final void initViews() {
        intent = getIntent();
        // The extra must be a decimal string. A missing or non-numeric value makes Integer.valueOf
        // throw NumberFormatException before any action runs.
        type = Integer.valueOf(intent.getStringExtra(EXTRA_TYPE));
        filePath = intent.getStringExtra(EXTRA_TYPE_STR);
    }

    @Override
    protected final void initData() {
        NotificationHelper mNotifiHelper = new NotificationHelper(this);
        // Codes other than 1 and 2 fall through to finish with no action and leave the
        // notification in place.
        switch (type) {
            case 1:
                // This local intent shadows the field read in initViews.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
                startActivity(intent);
                mNotifiHelper.cancelNotification(NotificationHelper.UPDATE_NOTIFICATION_ID);
                break;
            case 2:
                // The expected MD5 comes from the update response cached in preferences, parsed
                // again here.
                UpdateManager.downloadApk(filePath, this, ResponseParser.parseUpdateAppResult(AppPrefs.getInstance(this).getPrimaryString()).getData().getMd5());
                mNotifiHelper.cancelNotification(NotificationHelper.UPDATE_NOTIFICATION_ID);
                break;
        }
        finish();
    }


}
