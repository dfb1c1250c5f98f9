package com.dianping.jscore;

import com.meituan.android.soloader.SoLoader;

class DPJSExecutor$1 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        if (SOLibraryLoader.sContext == null) {
            SOLibraryLoader.sContext = null;
        }
        SoLoader.c(null);
        JSExecutor.create();
        throw null;
    }
}
