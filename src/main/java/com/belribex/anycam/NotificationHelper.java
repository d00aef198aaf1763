package com.belribex.anycam;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.belribex.poly.R;

public final class NotificationHelper {

    public static int UPDATE_NOTIFICATION_ID = 1001;

    private final Context context;
    NotificationManagerCompat notificationManager;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = NotificationManagerCompat.from(this.context);
    }

    public void updateDownloadProgress(int percent, String apkPath) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.gj)
                .setContentTitle(percent < 100 ? "正在下载新版本" : "下载完成，点击安装")
                .setContentInfo(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(percent < 100);
        if (percent >= 100) {
            builder.setAutoCancel(true).setContentIntent(openNotificationActivity("1", apkPath));
        }
        notificationManager.notify(UPDATE_NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        cancelNotification(UPDATE_NOTIFICATION_ID);
    }

    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    public void showInstallNotification(String title, String type, String url) {
        notificationManager.notify(UPDATE_NOTIFICATION_ID, new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.gj)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(openNotificationActivity(type, url))
                .build());
    }

    private PendingIntent openNotificationActivity(String type, String typeStr) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NotificationActivity.EXTRA_TYPE, type);
        intent.putExtra(NotificationActivity.EXTRA_TYPE_STR, typeStr);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
