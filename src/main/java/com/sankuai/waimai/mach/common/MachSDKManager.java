/*
 * A process-wide singleton holding the state set by initialize: application context, config,
 * monitor reporter, dev settings and call factory. Its getters read through initConfig and return
 * empty or zero defaults until initialize has run. When dev settings exist and the environment is
 * debuggable or autoRefresh is on, initialize also scans the lock directory on a background
 * executor and fills the locked-bundle table.
 */
package com.sankuai.waimai.mach.common;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.waimai.mach.IMonitorReporter;
import com.sankuai.waimai.mach.WMMachMonitorImpl;
import com.sankuai.waimai.mach.manager_new.common._NetStateManager;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 主要业务接口，也是mach的状态
 *
 */
public class MachSDKManager {
    public Context appContext;
    //初始化的环境变量
    public MachInitConfig initConfig;
    //默认的一个实现，一定会有MonitorReporter的实现
    public WMMachMonitorImpl monitor = new WMMachMonitorImpl();
    //自己处理的回调
    public IMonitorReporter monitorReporter;
    public DevSettings devSettings;
    public RawCall.Factory callFactory;

    public MachSDKManager() {
    }

    public final void initialize(final Context ctx, MachInitConfig initConfig) {
        appContext = ctx.getApplicationContext();
        // initConfig is replaced unless one is already set and the new config has skipReinit. The
        // three fields below are overwritten on every call regardless.
        if (this.initConfig == null || !initConfig.skipReinit) {
            this.initConfig = initConfig;
        }
        this.callFactory = initConfig.callFactory;
        this.monitorReporter = initConfig.monitorReporter;
        this.devSettings = initConfig.devSettings;
        // The runnable captures this local copy, so the scan writes into the settings passed to
        // this call even if devSettings is replaced later.
        final DevSettings settings = this.devSettings;
        // debug环境
        if (settings != null && (isDebuggable() || settings.autoRefresh)) {
            //锁定资源文件目录
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a background executor, and only when devSettings is set and
                    // debuggable or autoRefresh is on, so lockedBundles fills in after initialize returns.
                    File machDir = CIPStorageCenter.requestFilePath(ctx, "wm_mach", "mach_lock", CIPStorageConfig.f);
                    if (machDir.exists() && machDir.isDirectory()) {
                        File[] files = machDir.listFiles();
                        if (files == null || files.length == 0) {
                            return;
                        }
                        for (File file : files) {
                            if (file.exists() && file.isDirectory()) {
                                // Only directory names with exactly three "@"-separated parts
                                // count; "card@100@lock" gives bundle "card" and version "100",
                                // and other names are ignored.
                                String[] lockInfo = file.getName().split("@");
                                if (lockInfo.length == 3) {
                                    DevSettings.LockBundleInfo info = new DevSettings.LockBundleInfo();
                                    info.bundleName = lockInfo[0];
                                    info.bundleVersion = lockInfo[1];
                                    String lockSuffix = lockInfo[2];
                                    info.bundlePath = file.getAbsolutePath();
                                    // A later directory with the same bundle name replaces the
                                    // earlier entry.
                                    settings.lockedBundles.put(info.bundleName, info);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    public final boolean isDebuggable() {
        MachEnvironment environment = getEnvironment();
        if (environment != null) {
            // Returns false until initialize has stored a config with an environment.
            return environment.debuggable;
        } else {
            return false;
        }
    }

    @Nullable
    public final MachEnvironment getEnvironment() {
        if (this.initConfig == null) {
            return null;
        }
        return this.initConfig.environment;
    }


    public final Map<String, String> getCommonParams() {
        MachEnvironment _environment = getEnvironment();
        // Returns an empty immutable map when the config, environment or dev settings is missing,
        // even though dev settings supply no param.
        if (this.initConfig == null || _environment == null || this.initConfig.devSettings == null) {
            return Collections.emptyMap();
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_name", _environment.appName);
        params.put("app_version", _environment.appVersionName);
        params.put("platform", "android");
        params.put("sys_version", _environment.sysVersion);
        // The network type is read fresh on every call.
        params.put("network_type", _NetStateManager.getInstance().getNetworkType());
        params.put("uuid", null);
        //mach的版本号
        params.put("mach_version", _environment.machVersion);
        return params;
    }

    public final int getEnvType() {
        MachInitConfig config = this.initConfig;
        if (config != null) {
            MachEnvironment environment = config.environment;
            if (environment != null) {
                return environment.envType;
            }
        }
        // Returns 0 when no config or environment exists.
        return 0;
    }


    public final IMonitorReporter getMonitorReporter() {
        // A configured reporter takes priority; otherwise the built-in default is returned.
        return this.monitorReporter != null ? this.monitorReporter : this.monitor;
    }

    public interface InitListener {
        void onInitialized();
    }


    public static class InstanceHelper {
        /**
         * The holder class creates the instance the first time getInstance is called.
         */
        public static final MachSDKManager INSTANCE = new MachSDKManager();
    }

    public static MachSDKManager getInstance() {
        return InstanceHelper.INSTANCE;
    }
}
