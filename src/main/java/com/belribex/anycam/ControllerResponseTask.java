package com.belribex.anycam;

import android.os.RemoteException;

final class ControllerResponseTask implements Runnable {
    /** The AdController related to the ControllerResponse. */
    private AdController controller;
    
    /** The name of the event related to the ControllerResponse. */
    private String name;
    
    /** The ControllerResponse whose delivery we are handling. */
    private AdObserverAdapter response;
    
    ControllerResponseTask(
            AdController controller, 
            String name, 
            AdObserverAdapter response) {
        
        this.controller = controller;
        this.name = name;
        this.response = response;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void run() {
        try {
            AdEventHandler handler = controller.state.handlers.get(
                    this.name);
            handler.dispatch((AdPayload) this.response.payload);
        } catch (RemoteException ex) {
            // Ignored.
        }
    }
}
