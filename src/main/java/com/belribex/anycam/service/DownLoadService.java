/*
 * Downloads APK and image files from a URL into the download directory, and for APKs posts a
 * progress notification and opens the installer. download filters the URL, derives a file name and
 * starts the service. onHandleIntent reuses an existing file whose MD5 matches; otherwise it
 * records the URL in the static pendingUrls map and passes the request to ApiClient. The callback
 * clears that entry on success, failure or cancel, reports matching ad statistics, and broadcasts
 * state text locally through the shared downloadIntent.
 */
package com.belribex.anycam.service;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belribex.anycam.AdHolder;
import com.belribex.anycam.ApiClient;
import com.belribex.anycam.FileUtils;
import com.belribex.anycam.FileDownloadCallback;
import com.belribex.anycam.DownloadResponse;
import com.belribex.anycam.entity.CommConfig;
import com.belribex.anycam.entity.StatisticsInfo;
import com.belribex.poly.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownLoadService extends IntentService {
    /**
     * Shared broadcast intent with action download_action, created once in download and reused for
     * every state update, so receivers see only the latest download_state text.
     */
    static Intent downloadIntent;

    NotificationCompat.Builder notificationBuilder;
    NotificationManagerCompat notifier;

    /**
     * URLs in progress, used as a set with each URL as both key and value; it is static, so every
     * caller and service instance in the process shares it.
     */
    static Map<String, String> pendingUrls;

    public DownLoadService() {
        super("DownLoadService");
    }

    /**
     * Must be called before any intent reaches onHandleIntent, because it creates pendingUrls and
     * downloadIntent, which the handler uses without null checks.
     */
    public static void download(Context cxt, String downloadUrl) {
        if (pendingUrls == null) {
            pendingUrls = new HashMap<>();
        }

        // Only URLs ending in .apk (matched case-sensitively) or in .jpg, .png, .gif, .webp or
        // .jpeg (matched case-insensitively) are downloaded; any other URL returns here with
        // nothing started.
        if (!downloadUrl.endsWith(".apk")
                && !downloadUrl.toLowerCase().endsWith(".jpg")
                && !downloadUrl.toLowerCase().endsWith(".png")
                && !downloadUrl.toLowerCase().endsWith(".gif")
                && !downloadUrl.toLowerCase().endsWith(".webp")
                && !downloadUrl.toLowerCase().endsWith(".jpeg")
                ) {
            return;
        }

        String md5 = null;

        String name = null;
        if(TextUtils.isEmpty(name)) {
            // Uses the text after the last slash as the file name, so a URL ending in /img/cat.png
            // is saved as cat.png.
            name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        }
        else{
            //使用唯一ID+后缀作为保存的文件名称
            String postfixName = downloadUrl.substring(downloadUrl.lastIndexOf("."),downloadUrl.length());
            name = name+postfixName;
        }

        // URLs enter pendingUrls only in onHandleIntent, so repeat calls made before the first
        // intent is handled still queue more intents.
        if (!pendingUrls.containsKey(downloadUrl)) {
            if (downloadIntent == null) {
                downloadIntent = new Intent("download_action");
            }
            Intent intent = new Intent(cxt, DownLoadService.class);
            intent.setAction("intentservice.action.download");
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("downloadMd5", md5);
            intent.putExtra("fileName", name);
            intent.putExtra("is_update_apk",false);
            intent.putExtra("adType", 3);
            intent.putExtra("adId", (String) null);
            cxt.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("intentservice.action.download".equals(action)) {
                final String stringExtra = intent.getStringExtra("downloadUrl");
                final String stringExtra1 = intent.getStringExtra("downloadMd5");
                String fileName = intent.getStringExtra("fileName");

                boolean isUpdateApk = intent.getBooleanExtra("is_update_apk",false);
                int adType = intent.getIntExtra("adType",  3);
                String adId  = intent.getStringExtra("adId");

                // IntentService handles queued intents one at a time on a worker thread; this
                // check drops repeats that were queued before the first one was recorded.
                if (pendingUrls.containsKey(stringExtra)) {
                    downloadIntent.putExtra("download_state", "正在下载中...");
                    return;
                }

                final String downloadPath = CommConfig.getDir();
                final File outFile = new File(downloadPath, fileName);

                // An existing file is reused only when an expected MD5 was passed and matches. In
                // that case an APK is installed straight away, any other file is left as it is,
                // and no download starts.
                if (outFile.exists() && !TextUtils.isEmpty(stringExtra1)) {
                    if (stringExtra.endsWith(".apk")) {
                        String md5 = FileUtils.getFileMd5(outFile.getPath());
                        if (md5.equals(stringExtra1)) {
                            installApk(DownLoadService.this, outFile);
                            return;
                        }
                    } else {
                        String md5 = FileUtils.getFileMd5(outFile.getPath());
                        if (md5.equals(stringExtra1)) {
                            return;
                        }
                    }
                }

                // Recorded before the request starts; onSuccess, onFailure and onCancel each
                // remove it, after which the URL can be downloaded again.
                pendingUrls.put(stringExtra, stringExtra);

                ApiClient.get(stringExtra, new FileDownloadCallback(downloadPath, fileName) {

                    private String currentUrl;

                    @Override
                    public void onSuccess(Object result, int requestId) {
                        File file = (File) result;



                        pendingUrls.remove(stringExtra);

                        if (notifier != null && currentUrl != null) {
                            notifier.cancel(currentUrl.hashCode());
                        }

                        // Only APK files get further handling; an image download ends once its URL
                        // is cleared and any notification is cancelled.
                        if (file.getName().endsWith(".apk")) {
                            long downloadId = requestId;
                            //监测是否从广告商应用下载完成
                            if(AdHolder.statistics != null && AdHolder.statistics.isEmpty() == false){
                                for (int i = 0; i < AdHolder.statistics.size(); i++) {
                                    StatisticsInfo downloadInfo = AdHolder.statistics.get(i);
                                    // Matches the request id against the recorded StatisticsInfo
                                    // ids, skipping id 0. The first match is reported with its ad
                                    // type and id and removed from the list, and the loop stops
                                    // there.
                                    if (downloadInfo.getId() != 0 && downloadInfo.getId() == downloadId) {
                                        //从广告商的应用中下载了应用
                                        //上报下载数据
                                        AdHolder.reportGiftEvent(downloadInfo.getAdType(),downloadInfo.getAdId(),"1");
                                        AdHolder.statistics.remove(i);
                                        //一次只能处理一个回调数据
                                        break;
                                    }
                                }
                            }
                            downloadIntent.putExtra("download_state", "下载完成...");
                            LocalBroadcastManager.getInstance(DownLoadService.this).sendBroadcast(downloadIntent);
                            installApk(DownLoadService.this, file);
                        }
                    }

                    @Override
                    public void onStart(DownloadResponse downloadResponse, int requestId) {
                        currentUrl = stringExtra;
                        super.onStart(downloadResponse, requestId);
                        downloadIntent.putExtra("download_state", "开始下载...");
                        LocalBroadcastManager.getInstance(DownLoadService.this).sendBroadcast(downloadIntent);

                        // A notification is set up only for APKs and only while notifier is null,
                        // that is, before initNotif has run in this service instance.
                        if (notifier == null && stringExtra.endsWith(".apk")) {
                            initNotif();
                            notifier.notify(stringExtra.hashCode(), notificationBuilder.build());
                        }
                    }

                    @Override
                    public void onFailure(int requestId) {
                        super.onFailure(requestId);
                        pendingUrls.remove(stringExtra);
                        if (notifier != null && currentUrl != null) {
                            notifier.cancel(currentUrl.hashCode());
                        }
                    }

                    @Override
                    public void onProgress(float progress, long total, int id) {
                        super.onProgress(progress, total, id);
                        // Treats progress as a 0 to 1 fraction and updates only when the rounded
                        // percent is a multiple of 20: 0.4 gives 40 and updates, while 0.43 gives
                        // 43 and does not.
                        int percent = Math.round(progress * 100);
                        if (notificationBuilder != null && percent % 20 == 0) {
                            notificationBuilder.setContentInfo(String.valueOf(percent) + "%");
                            notificationBuilder.setProgress(100, percent, false);
                            if (currentUrl != null) {
                                notifier.notify(currentUrl.hashCode(), notificationBuilder.build());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        pendingUrls.remove(stringExtra);
                        if (notifier != null && currentUrl != null) {
                            notifier.cancel(currentUrl.hashCode());
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates the notifier and an ongoing builder with both icons and placeholder texts;
     * onProgress later adds the percent and progress bar to this builder.
     */
    private void initNotif() {
        notifier = NotificationManagerCompat.from(DownLoadService.this);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.gj);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.gk));
        NotificationCompat.Builder titledBuilder = builder.setContentTitle("下载中..");
        titledBuilder.setContentText("......");
        notificationBuilder = titledBuilder.setOngoing(true);
    }

    //安装应用
    public static void installApk(Context context, File file) {
        Uri potLocalUri = Uri.parse(file.getAbsolutePath());
        Uri fileUri = potLocalUri.getScheme() == null ? Uri.fromFile(new File(file.getAbsolutePath())) : potLocalUri;
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        intentInstall.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // Required because the context may be a service rather than an activity, and starting an
        // activity from outside one needs a new task.
        intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles the APK type, the exception is caught and nothing is installed,
            // with no message shown.
            context.startActivity(intentInstall);
        } catch (ActivityNotFoundException anf) {
        }
    }


}
