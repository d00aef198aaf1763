package com.belribex.anycam;

/**
 * An internal marker interface.
 */
interface Marker {
}
