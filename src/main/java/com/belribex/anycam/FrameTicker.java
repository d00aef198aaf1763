/*
 * Runs a timer on the main thread through a Handler whose message codes drive a small state
 * machine. Code 1 records the start time, marks the ticker running and posts the first tick. Code
 * 2 reposts itself every intervalMs while the ticker is running and a listener is set, and codes 3
 * and 4 clear the running flag. Messages can be sent from any thread because the handler is bound
 * to the main looper.
 */
package com.belribex.anycam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class FrameTicker
        implements Handler.Callback {
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private Listener listener;
    private int intervalMs = 40;
    private long startTime;
    private boolean running;

    public FrameTicker() {
        this((byte) 0);
    }

    private FrameTicker(byte unused) {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                this.startTime = System.currentTimeMillis();
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(2);
                }

                this.running = true;
                if (this.listener != null) {
                }
                break;
            case 2:
                // When the ticker is stopped or has no listener, the next tick clears every
                // pending message, which ends the loop.
                if ((!this.running) || (this.listener == null)) {
                    if (this.handler != null) {
                        this.handler.removeCallbacksAndMessages(null);
                    }
                } else {
                    if (this.handler != null) {
                        this.handler.sendEmptyMessageDelayed(2, this.intervalMs);
                    }
                    System.currentTimeMillis();
                }
                break;
            case 3: {
                boolean wasRunning = this.running;
                this.running = false;
                if (wasRunning && this.listener != null) {
                    System.currentTimeMillis();
                }
                break;
            }
            case 4: {
                boolean wasRunning = this.running;
                this.running = false;
                // When the ticker is running with a listener, a code 4 message must carry a Long
                // in obj, or the cast throws.
                if (wasRunning && this.listener != null) {
                    ((Long) msg.obj).longValue();
                }
                break;
            }
        }

        return true;
    }

    public interface Listener {
    }
}
