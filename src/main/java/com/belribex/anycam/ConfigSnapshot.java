/*
 * Plain mutable holder of fetch timing fields and a version number, with no behavior.
 */
package com.belribex.anycam;

@SuppressWarnings("unchecked")
public final class ConfigSnapshot {

    public long expiryTime;

    public long lastFetchTime;

    public int version;
}
