/*
 * Runnable that, each time it runs, wraps the stored observer in a new AdObserverAdapter and
 * attaches it to the owning core.
 */
package com.belribex.anycam;

/**
 * 将包装后的观察者交给{@link AdManagerCore}的{@link Runnable}。
 */
final class ObserverTask implements Runnable {

    private AdManagerCore owner;
    private AdObserver listener;

    ObserverTask(final AdManagerCore owner, final AdObserver listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Running this twice hands the core two distinct wrapper objects.
        this.owner.attachObserver(new AdObserverAdapter(this.listener));
    }
}
