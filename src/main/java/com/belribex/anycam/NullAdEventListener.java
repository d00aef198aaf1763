package com.belribex.anycam;

/**
 * 事件监听器的空实现类。
 */
@SdkComponent
@SuppressWarnings("all")
public final class NullAdEventListener implements AdEventListener {

}
