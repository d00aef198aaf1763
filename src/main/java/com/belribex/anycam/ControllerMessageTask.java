package com.belribex.anycam;

import android.os.RemoteException;

final class ControllerMessageTask implements Runnable {
    /** The AdController related to the ControllerMessage. */
    private AdController controller;
    
    /** The message whose delivery we are handling. */
    private ControllerMessage message;
    
    ControllerMessageTask(AdController controller, ControllerMessage message) {
        this.controller = controller;
        this.message = message;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        try {
            if (controller.state.messageListener != null) {
                controller.state.messageListener.deliver(this.message);
            }
        } catch (RemoteException ex) {
            // Ignored.
        }
    }
}
