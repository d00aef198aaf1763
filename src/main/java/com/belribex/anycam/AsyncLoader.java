/*
 * Abstract loader whose load starts work and returns a Task that completes with no value.
 */
package com.belribex.anycam;

@SdkComponent
@SuppressWarnings("unchecked")
public abstract class AsyncLoader {

    public abstract Task<Void> load();
}
