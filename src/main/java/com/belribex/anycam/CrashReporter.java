package com.belribex.anycam;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 崩溃上报.
 */
public final class CrashReporter {
    private static final List<LogEntry> entries = new ArrayList<LogEntry>(5);
    private static long expiryMillis = DateUtils.DAY_IN_MILLIS;

    /**
     * @param appId 上报平台的app标识.
     * @param vname 版本名称.
     */
    public static void init(Context context, String appId, String vname) {
        CrashConfig.Builder builder = new CrashConfig.Builder();
        builder.setAppVersion(vname);
        builder.build();
        // set gson
        builder.setExtraProvider(new CrashConfig.ExtraProvider() {
            @Override
            public final synchronized Map<String, String> getExtras(String msg) {
                HashMap<String, String> m = null;
                try {
                    m = buildGsonLogs(msg);
                } catch (Exception e) {
                    // ignore e
                } catch (Error e) {
                    // ignore e
                } finally {
                    if (m == null || m.isEmpty()) {
                        m = null;
                    }
                }
                return m;
            }
        });
        // 初始化CrashReport
        // 参1:上下文
        // 参2:app标识
        // 参3:创建配置
        if (context != null) {
            CrashConfig.context = context;
            CrashCore.registerModule(CrashState.getInstance());
            CrashCore.init(context, appId, builder);
        }
        // bugly log
        CrashLog.init();
        // set default exception handler
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
        try {
            String newKey = "defaultHandler";
            String oldKey = Thread.getDefaultUncaughtExceptionHandler().toString();
            if (!"defaultHandler".matches("[a-zA-Z[0-9]]+")) {
                throw new IllegalArgumentException("putUserData key should match [a-zA-Z[0-9]] : " + "defaultHandler");
            }
            try {
                if (CrashCore.enabled && context != null) {
                    if (oldKey == null) {
                        LogUtil.warn("putUserData args value should not be null");
                    } else if (!"defaultHandler".matches("[a-zA-Z[0-9]]+")) {
                        LogUtil.warn("putUserData args key should match [a-zA-Z[0-9]]+  {" + "defaultHandler" + "}");
                    } else {
                        if (oldKey.length() > 200) {
                            LogUtil.warn("user data value length over limit %d, it will be cutted!", 200);
                            oldKey = oldKey.substring(0, 200);
                        }
                        UserDataStore store = UserDataStore.getInstance(context);
                        if (store.getUserDataKeys().contains("defaultHandler")) {
                            NativeCrashHandler nativeInstance = NativeCrashHandler.getInstance();
                            if (nativeInstance != null) {
                                nativeInstance.ʻ("defaultHandler", oldKey);
                            }
                            UserDataStore.getInstance(context).putUserData("defaultHandler", oldKey);
                            LogUtil.info("replace KV %s %s", "defaultHandler", oldKey);
                        } else if (store.getUserDataSize() >= 10) {
                            LogUtil.warn("user data size is over limit %d, it will be cutted!", 10);
                        } else {
                            if ("defaultHandler".length() > 50) {
                                LogUtil.warn("user data key length over limit %d , will drop this new key %s", 50,
                                        "defaultHandler");
                                newKey = "defaultHandler".substring(0, 50);
                            }
                            NativeCrashHandler nativeInstance = NativeCrashHandler.getInstance();
                            if (nativeInstance != null) {
                                nativeInstance.ʻ(newKey, oldKey);
                            }
                            UserDataStore.getInstance(context).putUserData(newKey, oldKey);
                            LogUtil.debug("[param] set user data: %s - %s", newKey, oldKey);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // ignore e
        }
    }

    /**
     * 上传用户信息.
     */
    public static void setUserId(Context context) {
        try {
            final String uid = DeviceIds.getPersistentId(context, "com.belribex");
            if (!CrashCore.enabled) {
                return;
            }
            if (CrashState.isInitialized() == false) {
                Log.e(LogUtil.TAG, "CrashReport has not been initialed! pls to call method 'initCrashReport' first!");
                return;
            }
            Context ctx = CrashConfig.context;
            if (!CrashCore.enabled) {
                return;
            }
            if (ctx == null) {
                Log.e(LogUtil.TAG, "Context should not be null when bugly has not been initialed!");
                return;
            }
            if (uid == null) {
                LogUtil.warn("userId should not be null");
                return;
            }
            String key = uid;
            if (uid.length() > 100) {
                key = uid.substring(0, 100);

                LogUtil.warn("userId %s length is over limit %d substring to %s", uid, 100, key);
            }
            // get old uuid
            String old_uuid = UserDataStore.getInstance(ctx).getUserId();
            // ignore same uuid.
            if (key.equals(old_uuid)) {
                return;
            }
            UserDataStore store = UserDataStore.getInstance(ctx);
            synchronized (store.userIdLock) {
                store.userId = key == null ? "10000" : key;
            }
            LogUtil.debug("[user] set userId : %s", key);
            NativeCrashHandler nativeInstance = NativeCrashHandler.getInstance();
            if (nativeInstance != null) {
                nativeInstance.ʻ(11, key);
            }
            if (CrashState.isInitialized()) {
                UserInfoUploader.upload();
            }
        } catch (Exception e) {
            // ignore e
        }
    }

    /**
     * 记录错误消息.
     *
     * @param tag message 标签.
     * @param msg 消息内容.
     */
    public static void logError(String tag, String msg) {
        try {
            String message = msg == null ? "null" : msg;
            if (CrashCore.debug) {
                Log.e(tag, message);
            }
            // write crash log.
            CrashLog.write("E", tag, message);
        } catch (Exception e) {
            // ignore e
        }
    }

    private static HashMap<String, String> buildGsonLogs(String msg) {
        HashMap<String, String> m = null;
        if (!entries.isEmpty() && msg.contains("com.google.gson")) {
            m = new HashMap<String, String>();
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                LogEntry entry = entries.get(i);
                if (entry != null) {
                    // make sure json compatible.
                    boolean hasJson = true;
                    try {
                        if (entry.body.startsWith("{")) {
                            if (entry.body.endsWith("}")) {
                                new JSONObject(entry.body);
                                hasJson = false;
                            } else {
                                hasJson = true;
                            }
                        } else if (entry.body.startsWith("[")) {
                            if (entry.body.endsWith("]")) {
                                new JSONArray(entry.body);
                                hasJson = false;
                            } else {
                                hasJson = true;
                            }
                        } else {
                            hasJson = true;
                        }
                    } catch (Exception e) {
                        // ignore e
                    }
                    if (hasJson) {
                        putLogEntry(i, entry, m);
                    }
                }
            }
            if (m.size() == 0) {
                for (int i = 0; i < size; i++) {
                    LogEntry entry = entries.get(i);
                    if (entry != null) {
                        try {
                            putLogEntry(i, entry, m);
                        } catch (Exception e) {
                            // ignore e
                        } catch (Error err) {
                            // ignore err
                        }
                    }
                }
            }
        }
        return m;
    }

    private static void putLogEntry(int i, LogEntry entry, HashMap<String, String> m) {
        String key = "url" + i;
        String val = ">>>" + entry.timestamp + "<<<" + entry.url + ">>>>>" + entry.body + "<<<<<\n";
        // shorten over-long entries, keeping head and tail.
        int limit = 29500;
        int valLen = val.length();
        if (valLen > limit) {
            final String encode = ".a.c.m.e";
            int offset = 14000;
            val = val.substring(0, offset) + encode + "(" + valLen + ")" + val.substring(valLen - offset);
        }
        m.put(key, val);
    }

    /**
     * Log entity.
     */
    public static final class LogEntry {
        public long timestamp;
        public String url;
        public String body;
    }

    /**
     * 捕捉未处理异常.
     */
    public static final class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler previousHandler;

        public DefaultExceptionHandler() {
            super();
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        // ignore finalize timeout.
        @Override
        public final void uncaughtException(Thread t, Throwable e) {
            boolean passEx;
            if (e instanceof TimeoutException) {
                final String msg = e.getLocalizedMessage();
                if (msg == null || !msg.contains("finalize() timed out")) {
                    passEx = true;
                } else {
                    passEx = false;
                    logError("UEH", "Custom UEH handles finalize() timed out.");
                }
            } else {
                passEx = true;
            }
            // pass ex to default UEH
            if (passEx && previousHandler != null) {
                logError("UEH", "Custom UEH pass ex to default UEH : " + e);
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
