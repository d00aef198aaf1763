package com.belribex.anycam;

import android.os.RemoteException;

final class ControllerRequestTask implements Runnable {
    /** The AdController related to the request. */
    private AdController controller;
    
    /** The request whose delivery we are handling. */
    private ControllerRequest request;
    
    ControllerRequestTask(AdController controller, ControllerRequest request) {
        this.controller = controller;
        this.request = request;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        try {
            if (controller.state.requestListener != null) {
                controller.state.requestListener.deliver(this.request);
            }
        } catch (RemoteException ex) {
            // Ignored.
        }
    }
}
