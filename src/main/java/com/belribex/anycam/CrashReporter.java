/*
 * Sets up Bugly crash reporting and keeps a static list of request log entries. For crashes whose
 * message mentions com.google.gson, init's crash callback turns those entries into a url0, url1,
 * ... map attached to the report. It then installs an uncaught-exception handler that swallows
 * finalize() timeouts and forwards everything else to the handler it replaced. logError and
 * setUserId write to Bugly and swallow any Exception.
 */
package com.belribex.anycam;

import android.content.Context;
import android.text.format.DateUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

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
    /**
     * Read by buildGsonLogs by index, so each entry's position becomes its key suffix; 5 is only
     * the initial capacity.
     */
    private static final List<LogEntry> entries = new ArrayList<LogEntry>(5);
    private static long expiryMillis = DateUtils.DAY_IN_MILLIS;

    /**
     * @param appId 上报平台的app标识.
     * @param vname 版本名称.
     */
    public static void init(Context context, String appId, String vname) {
        CrashReport.UserStrategy builder = new CrashReport.UserStrategy(context);
        builder.setAppVersion(vname);
        // set gson
        builder.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public final synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                            String msg, String stack) {
                // Synchronized, so concurrent crashes build their maps one at a time. Any
                // Exception or Error is swallowed, and an empty map is turned into null, so Bugly
                // receives either entries or null.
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
            // With a null context Bugly is not initialised, but the uncaught-exception handler
            // below is still installed.
            CrashReport.initCrashReport(context, appId, false, builder);
        }
        // set default exception handler
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
        try {
            // The string stored under defaultHandler comes from the handler installed just above,
            // a DefaultExceptionHandler, not from the one it replaced; any failure here is
            // ignored.
            String oldKey = Thread.getDefaultUncaughtExceptionHandler().toString();
            CrashReport.putUserData(context, "defaultHandler", oldKey);
        } catch (Exception e) {
            // ignore e
        }
    }

    /**
     * 上传用户信息.
     */
    public static void setUserId(Context context) {
        try {
            final String uid = DeviceIdUtil.getPersistentId(context, "com.belribex");
            CrashReport.setUserId(context, uid);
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
            // write crash log.
            BuglyLog.e(tag, message);
        } catch (Exception e) {
            // ignore e
        }
    }

    private static HashMap<String, String> buildGsonLogs(String msg) {
        HashMap<String, String> m = null;
        // Returns null when there are no entries or the crash message lacks com.google.gson; a
        // null msg throws here and is swallowed by the crash callback.
        if (!entries.isEmpty() && msg.contains("com.google.gson")) {
            m = new HashMap<String, String>();
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                LogEntry entry = entries.get(i);
                if (entry != null) {
                    // make sure json compatible.
                    boolean hasJson = true;
                    // A body that starts and ends as a JSON object or array and parses leaves
                    // hasJson false and is skipped in this pass. Any other body is added, as is
                    // one whose parse throws, since the exception leaves hasJson true. Example:
                    // {"a":1} is skipped, while ok is added.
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
            // If every entry was skipped, a second pass adds all non-null entries, ignoring
            // failures entry by entry.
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
        // Values over 29500 chars keep their first and last 14000 chars with the marker and
        // original length between. Example: a 40000-char value becomes 14000 + 8 + 7 + 14000 =
        // 28015 chars.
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
            // Captured at construction, before init installs this instance, so it holds whatever
            // default was set earlier, possibly null.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        // ignore finalize timeout.
        @Override
        public final void uncaughtException(Thread t, Throwable e) {
            boolean passEx;
            // Only a TimeoutException whose message contains finalize() timed out is consumed
            // here, after logging. Everything else is passed on, including a TimeoutException with
            // a null message.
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
                // With no previous handler, a passed exception goes no further.
                logError("UEH", "Custom UEH pass ex to default UEH : " + e);
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
