/*
 * Keeps a per-process singleton that reads the last stored native-tools init status and hook
 * records on its first init call. The values come from CIP storage named after the current
 * process. Until init runs, initStatus and bhookRecords hold their field defaults. After init they
 * hold the stored values, or -1 and "nil" when nothing was stored.
 */
package com.meituan.metrics;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeToolsHandler {
    public static volatile NativeToolsHandler instance;
    public volatile int initStatus = 1000;
    public volatile String bhookRecords = "";
    public volatile boolean initialized = false;

    public NativeToolsHandler() {
        new AtomicBoolean(false);
    }

    public static NativeToolsHandler getInstance() {
        if (instance == null) {
            synchronized (NativeToolsHandler.class) {
                if (instance == null) {
                    instance = new NativeToolsHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and guarded by initialized, so the storage is read at most once even with
     * concurrent callers.
     */
    public final synchronized void init() {
        if (initialized) return;
        initialized = true;
        Context context = ContextProvider.b().a();
        String cipStorageID = "nativetools_last_status_" + ProcessUtils.getCurrentProcessName(context);
        CIPStorageCenter storage = CIPStorageCenter.instance(context, cipStorageID, 2);
        initStatus = storage.getInteger("last_init_status", - 1);
        bhookRecords = storage.getString("last_bhook_records", "nil");
    }

    public static class LoadSoStatus {
        public int status = 0;
    }
}
