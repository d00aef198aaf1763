/*
 * Checks for an app update by posting signed parameters to the update endpoint, and downloads and
 * installs an update package. checkUpdate builds the request map and hands the response to
 * UpdateCallback. downloadApk starts the installer at once when a file with the expected MD5 is
 * already at the target path. Otherwise it streams the URL to that path on a new thread, reports
 * progress through NotificationHelper and verifies the MD5 at the end. The static dateFormat and
 * the two Date fields are shared by every download thread for progress timing, and
 * BelribexApplication.instance.initDone is true while a download runs and false once it ends.
 */
package com.belribex.anycam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class UpdateManager {
    /**
     * Shared seconds-precision format that turns formatNow output back into Date values for
     * progress timing; lastTime marks the last progress update and currentTime the latest read.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static Date lastTime = null;
    private static Date currentTime = null;

    /**
     * Sends an update check as request type 2; the response is handled asynchronously by
     * UpdateCallback, which keeps the request and its context.
     */
    public static void checkUpdate(Context context) {
        UpdateRequest request = new UpdateRequest(context);
        request.type = 2;

        String url = HttpApi.BASE_URL + "cameraSeries/update.php";
        String ts = HttpApi.getTimestampSeconds();
        String channel = BelribexApplication.getChannel();
        String version = HttpApi.getVersionName(request.context);

        Map<String, String> params = new HashMap<String, String>();
        // User and app parameters go in first, so the appId, ts, appversion, chn and sign entries
        // put after them win on any key clash in the map.
        AccountStore.putUserParams(request.context, params);
        AccountStore.putAppParams(request.context, params);
        params.put("appId", AppPaths.tempFolderName);
        params.put("ts", ts);
        params.put("appversion", version);
        params.put("chn", channel);
        // The sign is built from appId, the same ts that is sent in params, and cacheFolderName,
        // then passed through encodeString, so it must use exactly the ts value sent with the
        // request.
        String sign = AppPaths.tempFolderName + ts + AppPaths.cacheFolderName;
        sign = HttpApi.encodeString(sign);
        params.put("sign", sign);

        HttpCallback callback = new UpdateCallback(request);
        HttpApi.post(url, params, callback);
    }

    /**
     * md5 is compared with the file at the target path before anything is downloaded, so it must
     * be non-null whenever that file exists.
     */
    public static void downloadApk(final String url, final Context context, String md5) {
        String path = AppPaths.getImageDir();
        File file = new File(path);
        // 如果已存在下载好的安装包，则不执行下载操作，直接执行安装操作
        if (file.exists() && md5.equals(FileUtils.getFileMd5(path))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Clearing path marks the install as handled, so the download branch below is skipped.
            path = "";
        }
        if (!"".equals(path)) {// 此处是下载文件
            if (BelribexApplication.instance != null)
                BelribexApplication.instance.initDone = true;

            // These are copies for the anonymous Runnable, which can only capture effectively
            // final locals.
            final String finalPath = path;
            final String expectedMd5 = md5;
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    BufferedInputStream inStream = null;
                    BufferedOutputStream outStream = null;
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    final File file2 = new File(finalPath);
                    // 开始下载
                    if (file2.exists()) {
                        // An earlier file at the path is removed before the new download is
                        // written there.
                        file2.delete();
                    }
                    try {
                        int contentLength = 0;
                        int received = 0;

                        URL downloadUrl = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                        conn.connect();
                        // Used only for the progress percentage; a length of 0 suppresses progress
                        // updates.
                        contentLength = conn.getContentLength();
                        inStream = new BufferedInputStream(conn.getInputStream());
                        outStream = new BufferedOutputStream(new FileOutputStream(file2));

                        final byte[] buffer = new byte[1024 * 2];

                        // 进度条计时
                        try {
                            // Both times start equal, so no progress update is posted until the
                            // clock has moved on.
                            lastTime = dateFormat.parse(UpdateManager.formatNow("yyyy-MM-dd HH:mm:ss"));
                            currentTime = dateFormat.parse(UpdateManager.formatNow("yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        int iInt = 0;
                        while ((iInt = inStream.read(buffer)) != -1) {
                            received += iInt;
                            try {
                                currentTime = dateFormat.parse(UpdateManager.formatNow("yyyy-MM-dd HH:mm:ss"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Both dates come from a seconds-precision string, so this difference
                            // is a multiple of 1000 ms and exceeds 50 only once the clock second
                            // has changed.
                            int time = (int) (currentTime.getTime() - lastTime.getTime());
                            if (time > 50) {// 间隔超过50ms时更新一次进度
                                try {
                                    lastTime = dateFormat.parse(UpdateManager.formatNow("yyyy-MM-dd HH:mm:ss"));
                                    currentTime = dateFormat.parse(UpdateManager.formatNow("yyyy-MM-dd HH:mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (contentLength != 0) {
                                    // Progress is capped at 99, so 100 is shown only after the MD5
                                    // check; e.g. 5,000 of 10,000 bytes gives 50.
                                    notificationHelper.updateDownloadProgress(
                                            Math.min(99, (int) ((double) received / contentLength * 100)), finalPath);
                                }
                            }
                            outStream.write(buffer, 0, iInt);
                        }
                        outStream.flush();
                        inStream.close();
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (BelribexApplication.instance != null)
                            BelribexApplication.instance.initDone = false;
                    } finally {
                        // Reset in finally so that initDone ends false whether the transfer
                        // succeeded or threw.
                        if (BelribexApplication.instance != null)
                            BelribexApplication.instance.initDone = false;
                        try {
                            inStream.close();
                            outStream.close();
                        } catch (IOException e) {
                            if (BelribexApplication.instance != null)
                                BelribexApplication.instance.initDone = false;
                            e.printStackTrace();
                        } catch (Exception e) {
                            if (BelribexApplication.instance != null)
                                BelribexApplication.instance.initDone = false;
                            e.printStackTrace();
                        }
                    }
                    // 下载结束
                    if (BelribexApplication.instance != null)
                        BelribexApplication.instance.initDone = false;
                    // Success needs the file to exist, expectedMd5 to be non-null and the hashes
                    // to match; a mismatching file is deleted, and an exception during the check
                    // leaves success false.
                    boolean success = false;
                    try {
                        File downloaded = new File(finalPath);
                        success = downloaded.exists() && expectedMd5 != null
                                && expectedMd5.equals(FileUtils.getFileMd5(finalPath));
                        if (!success && downloaded.exists()) {
                            downloaded.delete();
                        }
                    } catch (Exception e) {
                    }
                    if (success) {
                        // The value 100 is only ever passed here, after the file has been
                        // verified.
                        notificationHelper.updateDownloadProgress(100, finalPath);
                    } else {
                        String errorMessage = "2";
                        // The retry notification carries the original URL and error code "2", and
                        // it is shown only when the helper has a notification manager.
                        if (notificationHelper.notificationManager != null) {
                            notificationHelper.cancelNotification();
                            notificationHelper.showInstallNotification("点击重新下载Acme", errorMessage, url);
                        }
                    }
                }
            }).start();
        }

    }

    /**
     * Formats the current time with a new SimpleDateFormat on each call, using the default locale
     * and time zone.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

}
