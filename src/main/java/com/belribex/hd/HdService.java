package com.belribex.hd;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.belribex.anycam.HdCanvasRenderer;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;
import com.belribex.entity.HdCanvas;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class HdService extends Service {

    public static void register(Activity activity, ServiceConnection connection) {
        activity.bindService(new Intent(activity, HdService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void startSave(Activity activity, Messenger replyTo, HdCanvas canvas, FilterData filterData,
                                 AdjustmentData adjustmentData, String effects) {
        Gson gson = new Gson();
        File job = new File(activity.getCacheDir(), "hd_canvas_" + System.nanoTime() + ".json");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(job), "UTF-8")) {
            gson.toJson(canvas, writer);
        } catch (IOException e) {
            e.printStackTrace();
            job.delete();
            return;
        }
        Intent intent = new Intent(activity, HdService.class);
        intent.putExtra("canvas", job.getPath());
        intent.putExtra("filter", gson.toJson(filterData));
        intent.putExtra("adjustment", gson.toJson(adjustmentData));
        intent.putExtra("effects", effects);
        intent.putExtra("messenger", replyTo);
        activity.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(intent);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    void save(Intent intent) {
        Gson gson = new Gson();
        HdCanvas canvas = null;
        try (Reader reader = new InputStreamReader(new FileInputStream(intent.getStringExtra("canvas")), "UTF-8")) {
            canvas = gson.fromJson(reader, HdCanvas.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            new File(intent.getStringExtra("canvas")).delete();
        }
        FilterData filterData = gson.fromJson(intent.getStringExtra("filter"), FilterData.class);
        AdjustmentData adjustmentData = gson.fromJson(intent.getStringExtra("adjustment"), AdjustmentData.class);
        HdCanvasRenderer renderer = new HdCanvasRenderer(this, canvas, filterData, adjustmentData,
                intent.getStringExtra("effects"));
        renderer.scale = (float) canvas.getMaxDimension() / Math.max(canvas.getWidth(), canvas.getHeight());
        renderer.target = Bitmap.createBitmap(Math.round(canvas.getWidth() * renderer.scale),
                Math.round(canvas.getHeight() * renderer.scale), Bitmap.Config.ARGB_8888);
        renderer.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        renderer.renderSubHdList();
        new File(canvas.getOutputPath()).getParentFile().mkdirs();
        renderer.saveBitmap(renderer.target, canvas.getOutputPath());
        renderer.target.recycle();

        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("path", canvas.getOutputPath());
        msg.setData(data);
        try {
            ((Messenger) intent.getParcelableExtra("messenger")).send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
