package com.belribex.anycam;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 定义与广告经理的互动。
 */
@SuppressWarnings("all")
public interface AdManagerInterface extends IInterface {

    /**
     * 销毁广告管理器。
     */
    public void destroy() throws RemoteException;

    /**
     * 是否正在加载广告。
     */
    public boolean isLoading() throws RemoteException;

    /**
     * 暂停广告管理器。
     */
    public void pause() throws RemoteException;

    /**
     * 暂停广告管理器。
     */
    public void pause(final ObjectWrapper objectWrapper) throws RemoteException;

    /**
     * 恢复广告管理器。
     */
    public void resume() throws RemoteException;

    /**
     * 恢复广告管理器。
     */
    public void resume(final ObjectWrapper objectWrapper) throws RemoteException;

    /**
     * 清除广告经理的上下文。
     */
    public void clearContext() throws RemoteException;

    /**
     * 设置广告经理的上下文。
     */
    public void setContext(final ObjectWrapper objectWrapper) throws RemoteException;

    /**
     * 设置广告经理的沉浸模式。
     */
    public void setImmersiveMode(final boolean immersive) throws RemoteException;

    /**
     * 为广告经理设置AdListener。
     */
    public void setAdListener(final AdListener3 adListener3) throws RemoteException;

    /**
     * 设置此广告经理的应用内事件侦听器。
     */
    public void setAppEventListener(final AppEventListener appEventListener) throws RemoteException;

    /**  Sets the user ID. */
    public void setUserId(final String userId) throws RemoteException;

    /**
     * 返回中介适配器的类名。
     *
     * @throws RemoteException 远程调用失败时抛出。
     */
    public String getMediationAdapterClassName() throws RemoteException;
}
