/*
 * Reports the outcome of a native library download back to LibraryLoader through a shared
 * two-element boolean array. Index 0 marks that the download finished, and index 1 records whether
 * the library then loaded. After setting them, it wakes every thread waiting on the shared lock.
 */
package com.meituan.android.edfu.resource;

import com.meituan.android.edfu.utils.StatisticsUtil;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;

class DownloadCallback implements DynLoaderDownloadCallBack {

    public final boolean[] resultFlags;

    public final String libraryName;

    public final Object lock;


    @Override
    public final void onDynDownloadSuccess() {

        // The library is loaded before the flags are set, so a waiter that sees the done flag also
        // sees the load result.
        boolean loaded = DynLoader.load(libraryName);
        synchronized (lock) {
            resultFlags[1] = loaded;
            resultFlags[0] = true;
            lock.notifyAll();
        }
        StatisticsUtil.getInstance().log("DDLoaderWrapper","loadLibrary success");
    }

    @Override
    public final void onDynDownloadFailure() {
        resultFlags[0] = true;
        resultFlags[1] = false;
        synchronized (lock) {
            lock.notifyAll();
        }
        StatisticsUtil.getInstance().log("DDLoaderWrapper","loadLibrary failure");
    }

    public DownloadCallback(boolean[] resultFlags, Object lock) {
        this.resultFlags = resultFlags;
        // The library name is fixed here and not taken from the caller.
        this.libraryName = "cardscanner";
        this.lock = lock;
    }
}
