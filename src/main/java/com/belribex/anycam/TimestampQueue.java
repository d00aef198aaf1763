/*
 * Holds a linked list of items and a last timestamp that starts at zero.
 */
package com.belribex.anycam;

import java.util.LinkedList;

public final class TimestampQueue {
    private final LinkedList<Object> items = new LinkedList<>();
    private long lastTimestamp = 0L;
}
