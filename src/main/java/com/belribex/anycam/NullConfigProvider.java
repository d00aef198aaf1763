/*
 * Config provider whose fetch returns an already-finished task holding null instead of a snapshot.
 */
package com.belribex.anycam;

@SdkComponent
@SuppressWarnings("all")
public final class NullConfigProvider implements ConfigProvider {

    @Override
    public final Task<ConfigSnapshot> fetchConfig() {
        return TaskUtils.immediate(null);
    }
}
