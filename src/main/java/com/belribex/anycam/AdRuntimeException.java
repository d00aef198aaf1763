/*
 * Subclass of AdException that adds only a no-cause constructor and a cause-wrapping one.
 */
package com.belribex.anycam;

public class AdRuntimeException extends AdException {
    public AdRuntimeException() {
    }

    public AdRuntimeException(Throwable e) {
        super(e);
    }
}
