/*
 * Settings screen that shows the paid status, toggles an image quality setting, shares a link to
 * five social platforms, opens the app's store page and feedback, and shows the version. The
 * caller opens it with start, which uses request code 1011 and an enter animation that the exit
 * animation in finish mirrors. onCreate runs initViews and then initData; initData wires every
 * click handler and reads isPro, which decides whether the quality switch can be turned on or
 * sends the user to payment. Results come back through onActivityResult, which either refreshes
 * the paid state through onPaid or asks AccountStore to verify with this activity as the callback.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.SharePlatform;
import com.umeng.socialize.UMShareListener;
import com.belribex.anycam.binding.BindingActivity;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.poly.R;

public class SettingActivity extends BaseActivity implements AccountStore.ValidationCallback {
    private ImageView switchIcon;
    /**
     * Paid flag read in initData and read again in onPaid; the quality switch only raises quality
     * while it is true.
     */
    private boolean isPro;
    /**
     * Link used by every share button; falls back to a string resource when the stored value is
     * null or empty.
     */
    String shareUrl;
    private TextView proText;
    /**
     * Used by all five share buttons; it is built in initViews, so initData must run after it.
     */
    UMShareListener shareListener;

    @Override
    public void finish() {
        super.finish();
        // Passes zero for the enter animation and an exit animation, mirroring the enter animation
        // that start applies.
        overridePendingTransition(0, R.anim.ab);
    }

    public static void start(Activity activity) {
        // The caller receives this activity's result under request code 1011.
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), 1011);
        activity.overridePendingTransition(R.anim.a8, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        initViews();
        // Order matters: initData uses proText, switchIcon and shareListener, which are only
        // assigned in initViews, so swapping these calls would dereference null fields.
        initData();
    }

    @Override
    protected void initViews() {
        setFinishTransition(false, 0);
        proText = (TextView) findViewById(R.id.ek);
        // Gives the paid-status text a solid background with rounded corners and a stroke, with
        // sizes taken from integer resources.
        DrawableBuilder.builder()
                .setSolidColor(getResources().getColor(R.color.c_))
                .setCornerRadius(this, (float) getResources().getInteger(R.integer.x))
                .setStroke(this, getResources().getInteger(R.integer.w), getResources().getColor(R.color.ca))
                .into(proText);

        shareListener = new UMShareListener() {
            @Override
            public void onStart(SharePlatform platform) {
            }

            @Override
            public void onResult(SharePlatform platform) {
                // Success and failure are reported under the same event key with different values;
                // a cancel only shows a toast and reports nothing.
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share_result", "成功");
                Toast.makeText(SettingActivity.this, getString(R.string.ck), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SharePlatform platform, Throwable t) {
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share_result", "失败");
                Toast.makeText(SettingActivity.this, getString(R.string.cj), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SharePlatform platform) {
                Toast.makeText(SettingActivity.this, getString(R.string.ci), Toast.LENGTH_LONG).show();
            }
        };
        switchIcon = (ImageView) findViewById(R.id.el);
        // Two drawable states are added in order; the code below only ever sets image level 0 or 1
        // on this view.
        DrawableBuilder.forImage()
                .addState(this, R.drawable.gn)
                .addState(this, R.drawable.go)
                .into(switchIcon);
    }

    @Override
    protected void initData() {
        // Read once here; the value stays as it is until onPaid reads it again after a payment
        // result.
        isPro = AccountStore.isPaid(this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);

        // Unpaid users get a click that opens payment tagged with the settings source; paid users
        // only get a toast. If payment succeeds later, onPaid installs the paid variant.
        if (!isPro) {
            proText.setText(R.string.cd);
            proText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // A logging failure is swallowed so the payment screen still opens.
                        EventLogger.logEvent(SettingActivity.this, "setting_get_pro_click");
                    } catch (Exception e) {
                    }
                    AnalyticsReporter.reportEventWithValue(SettingActivity.this, "pro_introduction", "从设置");
                    PaymentActivity.startPayment(SettingActivity.this, "从设置");
                }
            });
        } else {
            proText.setText(getResources().getString(R.string.ce));
            proText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(SettingActivity.this, getResources().getString(R.string.cf), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Any non-zero quality maps to level 1, so a stored 2 would look the same as 1.
        switchIcon.setImageLevel(SessionHelper.getImageQuality(this) != 0 ? 1 : 0);
        switchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggle: from 0, paid users move to 1, while unpaid users are sent to payment and
                // stay at 0; from any non-zero value the setting drops to 0.
                if (SessionHelper.getImageQuality(SettingActivity.this) == 0) {
                    if (isPro) {
                        SessionHelper.setImageQuality(SettingActivity.this, 1);
                    } else {
                        AnalyticsReporter.reportEventWithValue(SettingActivity.this, "pro_introduction_test_1", "从设置");
                        try {
                            EventLogger.logEvent(SettingActivity.this, "pro_introduction_test_2");
                        } catch (Exception e) {
                        }
                        AnalyticsReporter.reportEventWithValue(SettingActivity.this, "pro_introduction", "从画质");
                        PaymentActivity.startPayment(SettingActivity.this, "从画质");
                    }
                } else {
                    SessionHelper.setImageQuality(SettingActivity.this, 0);
                }
                // Re-reads the stored value instead of trusting the branch, so the icon matches
                // what was actually saved, for example still level 0 after an unpaid tap.
                switchIcon.setImageLevel(SessionHelper.getImageQuality(SettingActivity.this) != 0 ? 1 : 0);
            }
        });
        // The return value is discarded; the call is kept ahead of the static getShareUrl read.
        AppPrefs.getInstance(SettingActivity.this);
        shareUrl = AppPrefs.getShareUrl();
        // Both null and empty fall back to the resource string, so shareUrl is never null when a
        // share button is clicked.
        if ((shareUrl == null) || (shareUrl.equals(""))) {
            shareUrl = getString(R.string.ec);
        }
        findViewById(R.id.ec).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share", "朋友圈");
                // Every share button passes the same title and text resources and shareListener;
                // only the platform, the analytics value and, for one platform, an extra info
                // string differ.
                ShareManager.shareLink(SettingActivity.this, shareUrl, getString(R.string.br), getString(R.string.bg), null, SharePlatform.WEIXIN_CIRCLE, shareListener);
            }
        });
        findViewById(R.id.ed).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share", "微信");
                ShareManager.shareLink(SettingActivity.this, shareUrl, getString(R.string.br), getString(R.string.bg), null, SharePlatform.WEIXIN, shareListener);
            }
        });
        findViewById(R.id.ee).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share", "微博");
                // Only this platform gets a non-null info string; the others pass null.
                String info = getResources().getString(R.string.bl);
                ShareManager.shareLink(SettingActivity.this,shareUrl, getString(R.string.br), getString(R.string.bg), info, SharePlatform.SINA, shareListener);
            }
        });
        findViewById(R.id.ef).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share", "QQ");
                ShareManager.shareLink(SettingActivity.this, shareUrl, getString(R.string.br), getString(R.string.bg), null, SharePlatform.QQ, shareListener);
            }
        });
        findViewById(R.id.eg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsReporter.reportEventWithValue(SettingActivity.this, "setting_share", "QQ空间");
                ShareManager.shareLink(SettingActivity.this, shareUrl, getString(R.string.br), getString(R.string.bg), null, SharePlatform.QZONE, shareListener);
            }
        });
        // This handler and the one on R.id.eq both leave through onBackPressed.
        findViewById(R.id.ej).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.en).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    EventLogger.logEvent(SettingActivity.this, "setting_feedback_click");
                } catch (Exception e) {
                }
                FeedbackActivity.start(SettingActivity.this);
            }
        });
        findViewById(R.id.eq).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.em).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without network a toast is shown and no intent is built.
                if (!BelribexApplication.isNetworkAvailable()) {
                    Toast.makeText(SettingActivity.this, R.string.bi, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String appPkg = getPackageName();
                        if (!TextUtils.isEmpty(appPkg)) {
                            Uri uri = Uri.parse("market://details?id=" + appPkg);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            String marketPkg = "com.android.vending";
                            if (!TextUtils.isEmpty(marketPkg)) {
                                // Setting the package on the intent means only that app can handle
                                // it.
                                intent.setPackage(marketPkg);
                            }
                            // 验证是否已检查到有可用activity
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                // resolveActivity returns null when no installed activity matches,
                                // for example when the store app is absent; checking it first
                                // avoids an exception from startActivity and shows a toast
                                // instead.
                                startActivity(intent);
                            } else {
                                Toast.makeText(SettingActivity.this, getResources().getString(R.string.az), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure is printed and the screen stays as it is.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Builds the same store-page intent as the handler above, with the same network and
        // resolve checks.
        findViewById(R.id.eo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BelribexApplication.isNetworkAvailable()) {
                    Toast.makeText(SettingActivity.this, R.string.bi, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String appPkg = getPackageName();
                        if (!TextUtils.isEmpty(appPkg)) {
                            Uri uri = Uri.parse("market://details?id=" + appPkg);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            String marketPkg = "com.android.vending";
                            if (!TextUtils.isEmpty(marketPkg)) {
                                intent.setPackage(marketPkg);
                            }
                            // 验证是否已检查到有可用activity
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(SettingActivity.this, getResources().getString(R.string.az), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        TextView versionText = (TextView) findViewById(R.id.ep);
        // Shows the version name that HttpApi returns for this context.
        versionText.setText(HttpApi.getVersionName(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before any other check, so the share SDK sees every result, including results
        // from share screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only results that resolveBindResult reports as 0 and that carry request code 1011 are
        // handled here.
        if (BindingActivity.resolveBindResult(requestCode, data) == 0) {
            if (requestCode == 1011) {
                // -1 is Activity.RESULT_OK: ids are synced before onPaid re-reads the paid state;
                // any other result code starts verification with this activity as the callback,
                // and exceptions from it are ignored.
                if (resultCode == -1) {
                    AccountStore.syncIds(this);
                    onPaid();
                } else {
                    try {
                        AccountStore.verify(this, this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onPaid() {
        // Any exception in these steps is swallowed, and UI changes already made stay in place.
        try {
            // Re-reads the paid state rather than assuming success, so a result without payment
            // leaves the paid UI unchanged.
            isPro = AccountStore.isPaid(this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
            if (isPro) {
                // Becoming paid forces quality to 1 and then refreshes the icon from the stored
                // value.
                SessionHelper.setImageQuality(this, 1);
                switchIcon.setImageLevel(SessionHelper.getImageQuality(this) != 0 ? 1 : 0);

                proText.setText(getResources().getString(R.string.ce));
                proText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Toast.makeText(SettingActivity.this, getResources().getString(R.string.cf), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Runs whether or not the user is paid; the binding dialog appears only when
            // checkBinding returns true, and bind info is queried every time.
            if (SessionHelper.checkBinding(this)) {
                SessionHelper.showBindingDialog(this);
            }
            SessionHelper.queryBindInfo();
        } catch (Exception e) {
        }
    }
}
