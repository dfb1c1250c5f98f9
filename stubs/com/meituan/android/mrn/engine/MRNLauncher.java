// Stand-in for MRN's launcher singleton: holds the application context and MRN's strategy manager (the host's providers).
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.config.MRNStrategyManager;

public final class MRNLauncher {
    private static volatile MRNLauncher instance;

    public final Context a;
    public final MRNStrategyManager b;

    private MRNLauncher(Context context) {
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.b = MRNStrategyManager.getInstance();
    }

    public static MRNLauncher a(Context context) {
        if (instance == null) {
            synchronized (MRNLauncher.class) {
                if (instance == null) {
                    instance = new MRNLauncher(context);
                }
            }
        }
        return instance;
    }
}
