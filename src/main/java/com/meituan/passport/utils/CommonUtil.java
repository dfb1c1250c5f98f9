/*
 * Shared helpers for the passport module: opening its CIP storage, lazily loading the
 * IPassportProvider that decides debug behaviour, and dispatching work to the main thread.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.api.IPassportProvider;

public class CommonUtil {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static volatile IPassportProvider provider;

    /**
     * Returns null when the storage cannot be opened; the Throwable is only logged, so callers
     * must check for null.
     */
    public static CIPStorageCenter getPassportStorage() {
        CIPStorageCenter ret = null;
        try {
            ret = CIPStorageCenter.instance(ContextSingleton.context, "homepage_passport", 2);
        } catch (Throwable ex) {
            LoganManager.logTagged("getPassportCip", "e =" + ex.getMessage(), "");
        }
        return ret;
    }

    /**
     * Synchronized so only one thread runs the service lookup; a null result is not kept, so the
     * next call looks it up again.
     */
    public static synchronized IPassportProvider getProvider() {
        if (provider == null) {
            provider = ServiceLoaderUtilsBase.loadProvider(IPassportProvider.class, "passport.status.debug");
        }
        return provider;
    }

    public static boolean isDebug() {
        IPassportProvider provider = getProvider();
        return provider != null && provider.isDebug();
    }

    /**
     * Runs the task inline, before returning, when already on the main thread; otherwise posts it
     * to the main looper to run later.
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Does nothing when no provider could be loaded.
     */
    public static void throwIfDebug(Throwable e) {
        IPassportProvider provider = getProvider();
        if (provider != null) {
            provider.throwExceptionIfDebug(e);
        }
    }
}
