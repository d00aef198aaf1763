package com.belribex.anycam.entity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belribex.anycam.DeviceIdUtil;
import com.belribex.anycam.HttpApi;

import java.util.Locale;

public final class DeviceInfo {
    public String uuid, brand, model, manufacturer, platformVersion, abi, supportedAbis, glesVersion,
            wxh, screenSizeDesc, screenAspectDesc, language, region, appVersion, appChannel, uid, uname;
    public int apiLevel, width, height, densityDpi, screenSizeFlag, screenAspectFlag, cpuCores;
    public long maxMemory, largeMemory, memory;
    public float density;

    public static DeviceInfo create(Context context, String uid, String uname) {
        DeviceInfo info = new DeviceInfo();
        info.uid = uid;
        info.uname = uname;
        info.uuid = DeviceIdUtil.getPersistentId(context, "com.belribex");
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.manufacturer = Build.MANUFACTURER;
        info.platformVersion = Build.VERSION.RELEASE;
        info.apiLevel = Build.VERSION.SDK_INT;
        info.abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        info.supportedAbis = TextUtils.join(",", Build.SUPPORTED_ABIS);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        info.glesVersion = am.getDeviceConfigurationInfo().getGlEsVersion();
        info.maxMemory = am.getMemoryClass();
        info.largeMemory = am.getLargeMemoryClass();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        info.memory = memoryInfo.totalMem;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.width = metrics.widthPixels;
        info.height = metrics.heightPixels;
        info.wxh = info.width + "x" + info.height;
        info.density = metrics.density;
        info.densityDpi = metrics.densityDpi;
        int layout = context.getResources().getConfiguration().screenLayout;
        info.screenSizeFlag = layout & Configuration.SCREENLAYOUT_SIZE_MASK;
        info.screenSizeDesc = new String[]{"undefined", "small", "normal", "large", "xlarge"}[info.screenSizeFlag];
        info.screenAspectFlag = layout & Configuration.SCREENLAYOUT_LONG_MASK;
        info.screenAspectDesc = info.screenAspectFlag == Configuration.SCREENLAYOUT_LONG_YES ? "long" : "notlong";
        info.cpuCores = Runtime.getRuntime().availableProcessors();
        info.language = Locale.getDefault().getLanguage();
        info.region = Locale.getDefault().getCountry();
        info.appVersion = HttpApi.getVersionName(context);
        return info;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
