package com.belribex.anycam;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public final class Downloader {
    private final Context context;
    private final DownloadManager downloadManager;
    private final Map<Long, DownloadManager.Request> tasks = new HashMap<>();
    private long nextId = 1;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public synchronized long createTask(String url, String title, String description, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (fileName != null) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        long id = nextId++;
        tasks.put(id, request);
        return id;
    }

    public synchronized void startTask(long id) {
        DownloadManager.Request request = tasks.remove(id);
        if (request != null) {
            downloadManager.enqueue(request);
        }
    }
}
