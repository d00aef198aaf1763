/*
 * Wraps an AdManagerCore and forwards each lifecycle, listener and settings call to it inside a
 * synchronized block on one private lock, so calls arriving from different threads reach the core
 * one at a time. The public constructor builds the core from the given context, ad size, default
 * unit id, signals parcel and settings. The private constructor only stores these values.
 * setContext unwraps a new context, hands it to every adapter the core holds, then stores it and
 * has the core refresh. The no-argument pause and resume pass a null wrapper to their overloads.
 */
package com.belribex.anycam;

import android.content.Context;
import android.os.RemoteException;

/**
 * 广告管理器接口的实现，在锁内将调用转发给内部管理器。
 */
@SdkComponent
@SuppressWarnings("all")
public final class AdManagerService extends AdManagerStub {

    private final AdManagerCore core;
    /**
     * Dedicated monitor for every access to core; code that locks on this instance from outside
     * does not block these calls.
     */
    private final Object lock = new Object();
    /**
     * Replaced by each setContext call; it ends up null after clearContext or when unwrapping
     * fails.
     */
    private Context context;
    private final AdSettingsProvider settings;

    public AdManagerService(final Context context, final AdSizeInfo adSize, final SignalsParcel signalsParcel,
                            AdSettingsProvider settings) {
        this(context, settings, new AdManagerCore(context, adSize, AdDefaults.unitId(), signalsParcel, settings));
    }

    private AdManagerService(final Context context,
                              final AdSettingsProvider settings, final AdManagerCore core) {
        this.context = context;
        this.settings = settings;
        this.core = core;
    }

    /**
     * 销毁此管理器。
     */
    @Override
    public final void destroy() {
        synchronized (this.lock) {
            this.core.destroy();
        }
    }

    /**
     * 暂停此管理器。
     */
    @Override
    public final void pause() {
        // The wrapper overload ignores its argument, so null is passed.
        pause((ObjectWrapper) null);
    }

    /**
     * 暂停此管理器。
     *
     * @param objectWrapper 未使用的对象包装
     */
    @Override
    public final void pause(final ObjectWrapper objectWrapper) {
        synchronized (this.lock) {
            this.core.pause();
        }
    }

    /**
     * 恢复此管理器。
     */
    @Override
    public final void resume() {
        resume(null);
    }

    /**
     * 恢复此管理器。
     *
     * @param objectWrapper 未使用的对象包装
     */
    @Override
    public final void resume(final ObjectWrapper objectWrapper) {
        synchronized (this.lock) {
            this.core.resume();
        }
    }

    /**
     * 清除此管理器的上下文。
     */
    @Override
    public final void clearContext() {
        // Goes through setContext with a null wrapper, so no adapter is notified but the core
        // still refreshes.
        setContext(null);
    }

    /**
     * 更新此管理器的上下文，并通知所有适配器上下文已变更。
     *
     * @param objectWrapper 包装了新上下文的对象
     */
    @Override
    public final void setContext(final ObjectWrapper objectWrapper) {
        synchronized (this.lock) {
            Context context = null;
            if (objectWrapper == null) {
                context = null;
            } else {
                // If unwrap throws or the cast fails, context stays null, the same result as a
                // null wrapper.
                try {
                    context = (Context) ListenerWrapper.unwrap(objectWrapper);
                } catch (Exception e) {
                    // 无法解包时视为没有上下文
                }
            }

            // Adapters are told only about a non-null context. A RemoteException from one adapter
            // is logged and the loop moves on to the next adapter. Any other exception stops
            // notifying the remaining adapters.
            if (context != null) {
                try {
                    for (AdapterHolder holder : this.core.adapters.values()) {
                        try {
                            holder.adapter.onContextChanged(ListenerWrapper.wrap(context));
                        } catch (RemoteException e) {
                            AdLog.warn("Unable to call Adapter.onContextChanged.", e);
                        }
                    }
                } catch (Exception e) {
                    // 通知适配器失败时忽略，继续刷新上下文
                }
            }
            // Runs even when adapter notification failed. The field is set before refreshContext,
            // so the new context is stored when the core refreshes.
            this.context = context;
            this.core.refreshContext();
        }
    }

    /**
     * 设置沉浸模式。
     */
    @Override
    public final void setImmersiveMode(final boolean immersive) {
        synchronized (this.lock) {
            this.core.setImmersiveMode(immersive);
        }
    }

    /**
     * Reads the core's loading state under the same lock, so the check cannot run at the same time
     * as pause, resume or destroy.
     */
    @Override
    public final boolean isLoading() {
        synchronized (this.lock) {
            return this.core.isLoading();
        }
    }

    /**
     * 设置接收广告事件通知的侦听器。
     *
     * @param adListener3 侦听事件。
     */
    @Override
    public final void setAdListener(final AdListener3 adListener3) {
        synchronized (this.lock) {
            this.core.setAdListener(adListener3);
        }
    }

    /**
     * 设置接收应用特定事件的侦听器。
     *
     * @param appEventListener 侦听应用特定事件。
     */
    @Override
    public final void setAppEventListener(final AppEventListener appEventListener) {
        synchronized (this.lock) {
            this.core.setAppEventListener(appEventListener);
        }
    }

    /**
     * 设置此管理器的用户ID。
     */
    @Override
    public final void setUserId(final String userId) {
        synchronized (this.lock) {
            this.core.setUserId(userId);
        }
    }

    /**
     * 返回中介适配器的类名。
     */
    @Override
    public final String getMediationAdapterClassName() {
        synchronized (this.lock) {
            return this.core.getMediationAdapterClassName();
        }
    }
}
