package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

/**
 * 异步任务执行
 */
final class c implements Runnable {
    
    final b a;
    
    c(b owner) {
        this.a = owner;
    }
    
    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (true) {
                Runnable runnable;
                synchronized (a) {
                    if (a.c.isEmpty()) {
                        a.b = null;
                        break;
                    }
                    runnable = a.c.remove(0);
                }
                
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception ex) {
        } finally {
            synchronized (a) {
                if (a.b == Thread.currentThread()) {
                    a.b = null;
                }
            }
        }
    }
}
