/*
 * Supplies configuration asynchronously, as a Task yielding a ConfigSnapshot.
 */
package com.belribex.anycam;

@SuppressWarnings("all")
public interface ConfigProvider {

    public Task<ConfigSnapshot> fetchConfig();
}
