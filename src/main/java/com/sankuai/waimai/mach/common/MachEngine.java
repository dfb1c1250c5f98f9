/*
 * Runs the one-time SDK startup under the class lock, guarded by a static volatile flag. A later
 * call returns at once when skipReinit is set. Otherwise, if the bundle manager is initialized and
 * its config centre is enabled, it cancels the pending config subscription, reinitializes the SDK
 * manager with the new config, and resets and refreshes the config centre.
 */
package com.sankuai.waimai.mach.common;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.sankuai.waimai.mach.MachRefactorConfig;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.util.MPLog;

import rx.Subscription;

public class MachEngine {

    public static volatile boolean initialized;

    public static synchronized void init(Context context, MachInitConfig initConfig) {
        if (initialized) {
            if (initConfig.skipReinit) {
                return;
            }
            //已初始化过，按新配置重新初始化
            if (_BundleManager.getInstance().initialized) {
                MPLog.reportLog("MachInit Engine reInit");
                if (_BundleManager.getInstance().configCenter != null && !_BundleManager.getInstance().configCenter.configState.disabled) {
                    //重新初始化config
                    Subscription sub = _BundleManager.getInstance().configCenter.configState.subscription;
                    // The old config subscription is stopped before reset and refresh start a new
                    // cycle.
                    if (sub != null && !sub.isUnsubscribed()) {
                        sub.unsubscribe();
                    }
                    MachSDKManager.getInstance().initialize(context, initConfig);
                    _BundleManager.getInstance().configCenter.reset();
                    _BundleManager.getInstance().configCenter.refresh();
                }
            }
            return;
        }
        doInit(context, initConfig);
        MachRefactorConfig.checkMiuiVersion(context);
        // The flag is set only after doInit returns, so if initialization throws, the next call
        // runs it again.
        initialized = true;
    }

    public static void doInit(Context context, MachInitConfig initConfig) {
        long start = SystemClock.elapsedRealtime();
        //初始化horn
        MPHornConfig.getInstance().loadConfig((Application) context.getApplicationContext());
        long end = SystemClock.elapsedRealtime();
        MachSDKManager.getInstance().initialize(context, initConfig);
        _BundleManager.getInstance().init(context, initConfig);
        MachBundleManager.getInstance().getMonitorManager().reportCost(SystemClock.elapsedRealtime() - (end - start), "MachHornInit");
        MachBundleManager.getInstance().getMonitorManager().reportCost(start, "MachInit");
    }
}
