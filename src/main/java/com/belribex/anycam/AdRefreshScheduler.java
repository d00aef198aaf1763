package com.belribex.anycam;

import java.lang.ref.WeakReference;

@SdkComponent
public final class AdRefreshScheduler {
    /** The handler the refresh task is posted to. */
    private final HandlerWrapper handler;
    
    /** The task responsible for refreshing the ad. */
    private final Runnable refreshTask;
    
    /** The request that was sent to load the ad. */
    AdRequest pendingRequest;
    
    /** Whether a refresh has been scheduled. */
    boolean scheduled = false;
    
    /** Whether refreshes are paused. */
    private boolean paused = false;
    
    /** The time, in milliseconds, the next refresh has been delayed by. */
    private long delayMs = 0;
    
    /**
     * Instantiates an AdRefreshScheduler for the given ad.
     */
    public AdRefreshScheduler(final AdInstance owner) {
        this(owner, new HandlerWrapper(NetworkInfo.mainHandler));
    }
    
    /**
     * Instantiates an AdRefreshScheduler that posts its refresh task to the
     * given handler and only weakly references the ad.
     */
    private AdRefreshScheduler(final AdInstance container, 
            final HandlerWrapper handler) {
        
        this.handler = handler;
        WeakReference<AdInstance> ref = new WeakReference<>(container);
        this.refreshTask = new AdRefreshTask(this, ref);
    }
    
    /**
     * Cancels the scheduled refresh task.
     */
    public final void cancel() {
        this.scheduled = false;
        this.handler.cancel(this.refreshTask);
    }
    
    /**
     * Schedules a refresh of the given request after the given delay, unless
     * a refresh is already scheduled.
     */
    public final void schedule(AdRequest request, long delay) {
        if (!this.scheduled) {
            this.pendingRequest = request;
            this.scheduled = true;
            this.delayMs = delay;
            if (!this.paused) {
                new StringBuilder(65).append("Scheduling ad refresh ")
                    .append(delay)
                    .append(" milliseconds from now.");
                this.handler.handler.postDelayed(refreshTask, delay);
            }
        }
    }
    
    public final void schedule(AdRequest request) {
        schedule(request, 60 * 1000);
    }
    
    /**
     * Pauses refreshing; a scheduled refresh is removed from the handler but
     * stays marked as scheduled.
     */
    public final void pause() {
        this.paused = true;
        if (this.scheduled) {
            this.handler.cancel(this.refreshTask);
        }
    }
    
    /**
     * Resumes refreshing and reschedules a refresh that was pending when
     * paused.
     */
    public final void resume() {
        this.paused = false;
        if (this.scheduled) {
            this.scheduled = false;
            schedule(this.pendingRequest, this.delayMs);
        }
    }
}
