package com.belribex.anycam;

import android.os.RemoteException;

final class ControllerEventTask implements Runnable {
    /** The AdController related to the ControllerEvent. */
    private AdController controller;
    
    /** The ControllerEvent whose delivery we are handling. */
    private ControllerEvent event;
    
    ControllerEventTask(AdController controller, ControllerEvent event) {
        this.controller = controller;
        this.event = event;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        try {
            String name = this.event.getName();
            AdEventHandler handler = controller.state.handlers.get(name);
            handler.dispatch(this.event);
        } catch (RemoteException ex) {
            // Ignored.
        }
    }
}
