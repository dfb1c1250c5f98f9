// Stands in for the CIPStorage SDK's global state: the app context, the signed-in user and a worker for writes.
package com.meituan.android.cipstorage;

import android.content.Context;
import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

final class CIPStorageContext {
    static volatile boolean enabled = true;
    static volatile Context rootContext;
    static volatile Context appContext;
    static volatile Context context;
    static final Object lock = new Object();
    static volatile String userId;
    static volatile ICIPRuntime runtime;
    static volatile ICIPIndicator indicator;
    static volatile ICIPErrorReporter errorReporter;
    static volatile ICIPBabel babel;
    static volatile boolean getObjectThreadLock;
    static volatile boolean errorMonitoring;
    static volatile boolean lockEnabled = true;
    static final CIPStorageContext instance = new CIPStorageContext();

    final ExecutorService worker = Jarvis.newSingleThreadExecutor("cips-worker");

    private CIPStorageContext() {
    }

    /** Takes the application context once; a later call only applies a given environment. */
    static void initialize(Context given, CIPSEnvironment environment) {
        synchronized (lock) {
            if (rootContext == null && given != null) {
                Context app = given.getApplicationContext();
                rootContext = appContext = context = app != null ? app : given;
                CIPUtil.initPaths(rootContext);
            }
        }
        if (environment != null) {
            setEnvironment(environment, false);
        }
    }

    static void setEnvironment(CIPSEnvironment environment, boolean force) {
        if (environment == null) {
            return;
        }
        enabled = environment.enabled;
        if (environment.runtime != null || force) {
            runtime = environment.runtime;
        }
        if (environment.indicator != null || force) {
            indicator = environment.indicator;
        }
        if (environment.errorReporter != null || force) {
            errorReporter = environment.errorReporter;
        }
        if (environment.babel != null || force) {
            babel = environment.babel;
        }
    }

    void postAsyncTask(Runnable task) {
        worker.execute(task);
    }

    static void reportError(String type, String path, String key, long size) {
        if (errorMonitoring) {
            Log.w("CIPStorage", type + " path=" + path + " key=" + key + " size=" + size);
        }
    }
}
