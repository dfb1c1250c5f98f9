// Stand-in for MRN's engine start: no JS engine is started; it makes the launcher and loads the registered config providers.
package com.meituan.android.mrn.engine;

import android.app.Application;

import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public final class MTReactLauncher {
    private MTReactLauncher() {
    }

    public static void a(Application application) {
        MRNLauncher.a(application);
        ServiceLoader.setAppContext(application);
        MRNConfigManager.loadProviders();
        MRNStrategyManager.getInstance().enabled = true;
        // the engine's bridge monitor registers its report switches (read by the containers) at start
        com.meituan.android.mrn.config.horn.MRNBridgeHornConfig.instance.isReportEnabled();
    }
}
