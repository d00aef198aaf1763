package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

/**
 * 负责将任务提交到任务队列，并保证串行化的异步执行
 */
public final class b {
    
    private static b a = new b();
    
    public static b a() {
        return a;
    }
    
    /**
     * Single thread to execute all of the tasks in order.
     */
    Thread b = null;
    
    /**
     * Queue of tasks waiting to be executed.
     */
    LinkedList<Runnable> c = new LinkedList<Runnable>();
    
    /**
     * 添加任务，并执行
     *
     * @param task task
     */
    public final synchronized void a(Runnable task) {
        c.add(task);
        if (b == null) {
            b = new Thread(new c(this));
            b.start();
        }
    }
}
