/*
 * Wraps one listener for one-shot delivery. deliver hands the listener to the subclass's
 * notifyListener outside the lock, then marks the proxy used and unregisters it. Unregistering
 * nulls the listener and drops the proxy from the client's pendingCallbacks.
 */
package com.belribex.anycam;

public abstract class ListenerProxy<TListener> {
    protected abstract void notifyListener(TListener listener);

    public ListenerProxy(BaseClient client, Object listener) {
        this.baseClient = client;
        this.listener = (TListener) listener;
        this.isRemoved = false;
    }

    public final void deliver() {
        TListener currentListener;
        synchronized (this) {
            // Read under the lock, so a concurrent clearListener either lands first, skipping
            // notification, or not at all.
            currentListener = this.listener;
            if (this.isRemoved) {
                // The warning text is built but never emitted.
                String proxyName = String.valueOf(this);
                new StringBuilder(String.valueOf(proxyName).length() + 47).append("Callback proxy ").append(proxyName).append(" being reused. This is not safe.");
            }
        }
        if (currentListener != null) {
            try {
                notifyListener(currentListener);
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            }
        }
        // Reached only if notifyListener returned; an exception leaves the proxy unmarked and
        // still registered.
        synchronized (this) {
            this.isRemoved = true;
        }
        unregister();
    }

    public final void unregister() {
        clearListener();
        // Uses the collection's own lock rather than this proxy's; a second deliver finds a null
        // listener and only repeats this removal.
        synchronized (this.baseClient.pendingCallbacks) {
            this.baseClient.pendingCallbacks.remove(this);
        }
    }

    public final void clearListener() {
        synchronized (this) {
            this.listener = null;
        }
    }


    private BaseClient baseClient;
    private TListener listener;
    private boolean isRemoved;
}
