/*
 * Runnable that, when run, passes its stored core to AdManagerCore.access$200 and does nothing
 * else.
 */
package com.belribex.anycam;

/**
 * 运行时调用{@link AdManagerCore}内部操作的{@link Runnable}。
 */
final class RefreshTask implements Runnable {

    private AdManagerCore owner;

    RefreshTask(final AdManagerCore owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AdManagerCore.access$200(this.owner);
    }
}
