package com.belribex.anycam;

/**
 * 事件监听器的空实现类。
 */
@SuppressWarnings("all")
public final class NullAdEventListener implements AdEventListener {

}
