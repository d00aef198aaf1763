/*
 * Shows a just-saved photo with a scaled preview, five social share buttons and, for unpaid users,
 * ads. start passes the path as "photo_path", and initData reads it and decodes a downsampled
 * bitmap off the main thread in BitmapLoadTask. Once decoded, the preview card is sized to 193 dp
 * wide while keeping the photo's aspect ratio. onActivityResult forwards results to the share SDK
 * and to the payment fragment. For request 1011 it either syncs ids and calls onPaid, or
 * re-verifies through AccountStore with this activity as the ValidationCallback.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.SharePlatform;
import com.umeng.socialize.UMShareListener;
import com.belribex.ad.admob.widget.AdLayout;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.anycam.binding.PaymentSubFragment;
import com.belribex.ad.admob.widget.RFrameLayout;
import com.belribex.poly.R;

public class SaveActivity extends BaseActivity implements View.OnClickListener, AccountStore.ValidationCallback {

    public static void start(Activity activity, String photoPath) {
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("photo_path", photoPath);
        activity.startActivity(intent);
        // The transition is applied after startActivity so it affects this launch.
        overrideVerticalTransition(activity, true);
    }


    private ImageView qqButton;
    private ImageView weiboButton;
    private ImageView weixinButton;
    private ImageView qzoneButton;
    private ImageView circleButton;
    private CardView photoCard;
    private ImageView previewImage;
    private UMShareListener shareListener;
    private String photoPath;
    private AdLayout adLayout;
    private RFrameLayout topAdContainer;
    private RFrameLayout bottomAdContainer;

    private boolean isPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        initViews();
        initData();

        if (!AccountStore.isPaid(this, AppPaths.isTablet,  AppPaths.tempFolderName, AppPaths.cacheFolderName)) {
            int proShow = AppPrefs.getInstance(this).getSaveProShow();
            int clickSaveShow = AppPrefs.getInstance(this).getClickSaveCount();
            // The payment screen opens only while the save-click count is ahead of the shown
            // count. For example, shown 2 and clicks 3 opens it once and stores 3. It then waits
            // until the click count reaches 4.
            if (clickSaveShow > proShow) {
                proShow++;
                AppPrefs.getInstance(this).setSaveProShow(proShow);
                AnalyticsReporter.reportEventWithValue(this, "pro_introduction", "从点击保存操作");
                PaymentActivity.startPaymentNoAnim(this, "从点击保存操作");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result to deliver its onResult, onError or onCancel callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager() != null) {
            // The payment fragment is looked up by its class's simple name as tag and gets the
            // same result forwarded.
            PaymentSubFragment paymentSubFragment = (PaymentSubFragment) getSupportFragmentManager().findFragmentByTag((PaymentSubFragment.class.getSimpleName()));
            if (paymentSubFragment != null) {
                paymentSubFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                AccountStore.syncIds(SaveActivity.this);
                onPaid();
            } else {
                // On a non-OK result the purchase is checked again, and any exception from verify
                // is ignored.
                try {
                    AccountStore.verify(this, SaveActivity.this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected final void initViews() {
        setFinishTransition(true, 1);
        photoCard = (CardView) findViewById(R.id.e7);
        qqButton = (ImageView) findViewById(R.id.ef);
        weiboButton = (ImageView) findViewById(R.id.ee);
        weixinButton = (ImageView) findViewById(R.id.ed);
        qzoneButton = (ImageView) findViewById(R.id.eg);
        circleButton = (ImageView) findViewById(R.id.ec);
        previewImage = (ImageView) findViewById(R.id.e8);
        adLayout = (AdLayout) findViewById(R.id.ea);
        topAdContainer = (RFrameLayout) findViewById(R.id.e_);
        bottomAdContainer = (RFrameLayout) findViewById(R.id.eb);
        // One listener serves all five share buttons. A cancelled share shows a toast but sends no
        // analytics event.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SharePlatform platform) {
            }

            @Override
            public void onResult(SharePlatform platform) {
                AnalyticsReporter.reportEventWithValue(SaveActivity.this, "saved_share_result", "成功");
                Toast.makeText(SaveActivity.this, R.string.ck, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SharePlatform platform, java.lang.Throwable t) {
                AnalyticsReporter.reportEventWithValue(SaveActivity.this, "saved_share_result", "失败");
                Toast.makeText(SaveActivity.this, R.string.cj, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SharePlatform platform) {
                Toast.makeText(SaveActivity.this, R.string.ci, Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    protected final void initData() {
        findViewById(R.id.eh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main screen, clearing activities above it.
                MainActivity.startClearTop(SaveActivity.this);
            }
        });
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);

        // photoPath must be set before the task starts, because doInBackground reads it.
        photoPath = getIntent().getStringExtra("photo_path");
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask();
        bitmapLoadTask.execute();

        setupAd();

    }

    /**
     * Called from initData and again from onPaid. A later paid check therefore hides both ad
     * containers without restarting the screen. This check takes the folder names from string
     * resources rather than from AppPaths.
     */
    private void setupAd() {
        isPro = AccountStore.isPaid(this, AppPaths.isTablet, getResources().getString(R.string.de), getResources().getString(R.string.df));
        if (!isPro) {
            adLayout.setImageOrientation(2);
            adLayout.loadAd(getResources().getString(R.string.dae), getResources().getString(R.string.dx), null);
        }else {
            topAdContainer.setVisibility(View.GONE);
            bottomAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Raw AsyncTask whose background result is a Bitmap, or null if decoding fails.
     */
    final class BitmapLoadTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            int w = 0;
            int h = 0;
            // Decodes in two passes: the first reads only the dimensions, and the second decodes
            // with a sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            w = options.outWidth;
            h = options.outHeight;
            int mWidth = dpToPx(SaveActivity.this);
            if (h > w) {
                mWidth = dpToPx(SaveActivity.this);
            }
            options.inJustDecodeBounds = false;
            // The sample size is the photo width divided by 193 dp in pixels, at least 1. For
            // example, density 3 gives 579 px, so a 3000 px wide photo gets 3000 / 579 = 5. The
            // decoder may round that down to a power of two. An unreadable file reports width -1,
            // giving 1.
            options.inSampleSize = Math.max(1, w / mWidth);
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
            return bitmap;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute((Bitmap) o);
            Bitmap bitmap = (Bitmap) o;
            // A null bitmap leaves the card and preview untouched.
            if (bitmap != null) {
                ViewGroup.LayoutParams layoutParams = photoCard.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(SaveActivity.this, 193);
                // The height keeps the aspect ratio by multiplying before dividing. For example,
                // 579 px wide and a 600x800 bitmap give 579 * 800 / 600 = 772.
                layoutParams.height = DensityUtils.dpToPx(SaveActivity.this, 193) * bitmap.getHeight() / bitmap.getWidth();
                photoCard.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams previewLayoutParams = previewImage.getLayoutParams();
                previewLayoutParams.width = DensityUtils.dpToPx(SaveActivity.this, 193);
                previewLayoutParams.height = DensityUtils.dpToPx(SaveActivity.this, 193) * bitmap.getHeight() / bitmap.getWidth();
                previewImage.setLayoutParams(previewLayoutParams);
                // The card is made fully opaque only once a bitmap is ready.
                photoCard.setAlpha(1);
                if (previewImage != null) {
                    previewImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Converts the fixed 193 dp to pixels, rounding to the nearest integer. For example, density
     * 2.75 gives 530.75 + 0.5 = 531.25, which becomes 531.
     */
    private static int dpToPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int dp = 193;
        float density = dm.density;
        float fpx = dp * density;
        int px = (int) (fpx + 0.5f);
        return px;
    }

    @Override
    public void onClick(View v) {
        // Each button reports its platform to analytics, then shares the photo file. Only the
        // Weibo case adds caption text from R.string.bl.
        switch (v.getId()) {
            case R.id.ef:
                AnalyticsReporter.reportEventWithValue(this, "saved_share", "QQ");
                ShareManager.shareImage(this, photoPath, null, SharePlatform.QQ, shareListener);
                break;
            case R.id.ee:
                AnalyticsReporter.reportEventWithValue(this, "saved_share", "微博");
                String shareText = getResources().getString(R.string.bl);
                ShareManager.shareImage(this, photoPath, shareText, SharePlatform.SINA, shareListener);
                break;
            case R.id.ed:
                AnalyticsReporter.reportEventWithValue(this, "saved_share", "微信");
                ShareManager.shareImage(this, photoPath, null, SharePlatform.WEIXIN, shareListener);
                break;
            case R.id.eg:
                AnalyticsReporter.reportEventWithValue(this, "saved_share", "QQ空间");
                ShareManager.shareImage(this, photoPath, null, SharePlatform.QZONE, shareListener);
                break;
            case R.id.ec:
                AnalyticsReporter.reportEventWithValue(this, "saved_share", "朋友圈");
                ShareManager.shareImage(this, photoPath, null, SharePlatform.WEIXIN_CIRCLE, shareListener);
                break;
        }
    }

    @Override
    public void onPaid() {
        try {
            setupAd();
            if (SessionHelper.checkBinding(this)) {
                SessionHelper.showBindingDialog(this);
            }
            SessionHelper.queryBindInfo();
        } catch (Exception e) {
        }

    }
}
