/*
 * Runnable that starts dynamic download setup of the JS engine library for one engine type, with
 * the engine type and context captured when it is built.
 */
package com.meituan.android.mrn.container;

import android.content.Context;

import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNJSEngineLibraryManager;

class EngineLibraryLoadRunnable implements Runnable {
    public final MRNInstance.EngineType engineType;
    public final Context context;

    public EngineLibraryLoadRunnable(MRNInstance.EngineType engineType, Context context) {
        this.engineType = engineType;
        this.context = context;
    }

    @Override
    public final void run() {
        MRNJSEngineLibraryManager.initDynDownload(engineType, context);
    }
}
