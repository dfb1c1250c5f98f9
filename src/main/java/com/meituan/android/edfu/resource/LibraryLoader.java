/*
 * Makes the "cardscanner" native library loaded and reports whether that worked, blocking the
 * caller until done. If the dynamic loader already reports it available, it is loaded directly.
 * Otherwise a download of that single library is requested with a DownloadCallback. The thread
 * then waits on a lock until the callback sets the done flag.
 */
package com.meituan.android.edfu.resource;

import com.meituan.android.edfu.utils.StatisticsUtil;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;

import java.util.Collections;
import java.util.List;

public class LibraryLoader {

    public LibraryLoader() {
    }

    public final boolean loadCardScanner() {
        if (DynLoader.available("cardscanner", 1)) {
            return DynLoader.load("cardscanner");
        }
        String LIBRARY = "cardscanner";
        StatisticsUtil.getInstance().log("DDLoaderWrapper","loadLibrary: "+ LIBRARY);
        // Index 0 is the done flag and index 1 is the load result, and both stay false until
        // DownloadCallback writes them.
        boolean[] result = new boolean[]{false, false};

        Object lock = new Object();
        DynParams.DynParamsBuilder dynParamsBuilder = new DynParams.DynParamsBuilder();
        List<String> soFiles = Collections.singletonList(LIBRARY);
        DynParams dynParams = dynParamsBuilder.params;
        dynParams.soFileParams = soFiles;

        DynLoader.toggleDownload(new DownloadCallback(result,lock), dynParams, false);

        // If the thread is interrupted the loop breaks and the current result[1] is returned,
        // which is false unless the callback has already finished.
        while (!result[0]) {
            //循环执行
            synchronized (lock) {
                try {
                    StatisticsUtil.getInstance().log("DDLoaderWrapper","loadLibrary wait start");
                    // the callback may already have finished before the lock was taken
                    if (!result[0]) {
                        lock.wait();
                    }
                    StatisticsUtil.getInstance().log("DDLoaderWrapper","loadLibrary wait end, success:" + result[1]);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return result[1];

    }

}
