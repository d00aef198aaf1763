package com.belribex.anycam;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApiClient {

    public static void get(final String url, final FileDownloadCallback callback) {
        if (callback != null) {
            callback.onStart(new DownloadResponse(url), 0);
        }
        HttpClient.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(HttpApi.resolve(url)).openConnection();
                    try {
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(15000);
                        int code = connection.getResponseCode();
                        if (code >= 400) {
                            throw new IOException("HTTP " + code);
                        }
                        if (callback != null) {
                            final File file = callback.saveFile(connection.getInputStream(), connection.getContentLength(), 0);
                            HttpClient.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(file, 0);
                                }
                            });
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        HttpClient.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(0);
                            }
                        });
                    }
                }
            }
        });
    }
}
