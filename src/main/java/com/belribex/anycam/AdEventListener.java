/*
 * Empty marker interface that declares no methods, so implementers must provide nothing.
 */
package com.belribex.anycam;

@SuppressWarnings("unchecked")
public interface AdEventListener {

}
