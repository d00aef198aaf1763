/*
 * Keeps a lazily created process-wide instance and a static wrapper around Context.bindService.
 * getInstance uses double-checked locking. bindService needs no instance and returns false without
 * binding when the intent's explicit component is in a package that PackageUtils.isSystemPackage
 * flags.
 */
package com.belribex.anycam;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Collections;
import java.util.List;

public final class ServiceBinder {
	/**
	 * volatile ensures other threads see a fully constructed instance once the reference is
	 * non-null.
	 */
	private static volatile ServiceBinder sServiceBinder;
    private static final Object sLock = new Object();
    private static boolean sDisableService= false;
    private final List<String> mExcludes;
    private final List<String> mIntents;
    private final List<String> mResolvedPackages;
    private final List<String> mSerials;
    
    private ServiceBinder() {
        mExcludes = Collections.EMPTY_LIST;
        mIntents = Collections.EMPTY_LIST;
        mResolvedPackages = Collections.EMPTY_LIST;
        mSerials = Collections.EMPTY_LIST;
    }
    
    public static ServiceBinder getInstance() {
        if (sServiceBinder == null) {
            synchronized (sLock) {
                // Rechecked under the lock, so two racing first callers create only one instance.
                if (sServiceBinder == null) {
                	sServiceBinder = new ServiceBinder();
                }
            }
        }
        return sServiceBinder;
    }
    
    public static boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags){
        ComponentName componentname = intent.getComponent();
        boolean filterService = false;
        // An intent with no component skips this check and goes straight to Context.bindService.
        if (componentname != null)
                filterService = PackageUtils.isSystemPackage(context, componentname.getPackageName());
                
        if (filterService) {
        	return false;
        }else {
            return context.bindService(intent, serviceConnection, flags);
        }
    }
}
