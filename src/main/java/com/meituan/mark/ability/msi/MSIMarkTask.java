/*
 * Initializes the MSI runtime at launch in the main and mini-app processes. execute first fills
 * ApiPortalGlobalEnv once per process under a lock on that class: context, app provider, runtime
 * storage, the stored debug flag and Horn config listeners. Then, on every call, it wires MSI
 * networking to the shared call factory and a network data source, installs the intent and
 * location helpers and cat app id, and replaces the debug flag with Mark's current value, saving
 * it to storage. The other overrides declare it an anchor, multi-process task that depends on
 * ChannelMarkTask.
 */
package com.meituan.mark.ability.msi;

import android.app.Application;
import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.mark.ability.environment.ChannelMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.util.HornConfigListener;
import com.meituan.msi.util.MsiBugFixConfig;
import com.meituan.msi.util.MsiEmbedConfig;
import com.meituan.msi.util.MsiFeConfig;
import com.meituan.msi.util.MsiHornConfig;
import com.meituan.msi.util.MsiMigrateConfig;
import com.meituan.msi.util.MsiReportConfig;
import com.meituan.msi.util.NestedPagePreloadHornConfig;
import com.sankuai.meituan.kernel.net.msi.callfactory.MSICallFactory;
import com.sankuai.meituan.kernel.net.msi.config.MsiNetConfig;
import com.sankuai.meituan.kernel.net.msi.config.MsiNetConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MSIMarkTask extends MarkTask {

    @Override
    public void execute(Application application) {
        // Built on every call but installed only by the first execute in a process; later ones
        // discard it.
        MsiProviderImpl provider = new MsiProviderImpl();
        // One-time setup of the global MSI environment
        synchronized (ApiPortalGlobalEnv.class) {
            // The lock and flag make the global setup run once even if execute is called again or
            // concurrently.
            if (!ApiPortalGlobalEnv.initialized) {
                Context applicationContext = application.getApplicationContext();
                // Falls back to the Application itself when getApplicationContext yields null, so
                // context is never left null here.
                ApiPortalGlobalEnv.context = applicationContext == null ? application : applicationContext;
                ApiPortalGlobalEnv.initialized = true;
                ApiPortalGlobalEnv.provider = provider;
                CIPStorageCenter center = CIPStorageCenter.instance(application, "msi_runtime_config", 2);
                ApiPortalGlobalEnv.cipStorage = center;
                // Storage may be unavailable; the debug flag then keeps its default until it is
                // set below.
                if (center != null) {
                    ApiPortalGlobalEnv.debugEnabled = center.getBoolean("msi_debug", false);
                }
                HornConfigListener listener = HornConfigListener.GRAYSCALE;
                // The same grayscale listener is fed from the Horn cache and registered under the
                // same key.
                Horn.accessCache("msi_grayscale_release_config_android", listener);
                Horn.register("msi_grayscale_release_config_android", listener);
                MsiReportConfig.init();
                MsiMigrateConfig.registerHornListener();
                MsiBugFixConfig.init();
                MsiEmbedConfig.registerHornListener();
                MsiHornConfig.registerHornListener();
                MsiFeConfig.registerHornListener();
                NestedPagePreloadHornConfig.registerHornListener();
            }
        }

        // Reads the factory registered as "defaultnvnetwork" from the singleton that
        // NetworkMarkTask initializes.
        MSICallFactory.rawCallFactory = RetrofitCallFactorySingleton.getCallFactory("defaultnvnetwork");
        MsiNetConfigManager manager = MsiNetConfigManager.getInstance();
        MsiNetConfig.Builder builder = new MsiNetConfig.Builder();
        builder.dataSource = new NetDataSourceV2Impl();
        // The builder only carries the data source.
        MsiNetConfig config = new MsiNetConfig();
        // Only the data source is set; all other MsiNetConfig fields keep their defaults.
        config.dataSource = builder.dataSource;
        manager.config = config;

        // This and everything below run on every execute, outside the lock, replacing earlier
        // values.
        ApiPortalGlobalEnv.intentActionConfig = new IntentActionConfigImpl();
        ApiPortalGlobalEnv.locationLoaderProvider = new LocationLoaderProviderImpl();
        ApiPortalGlobalEnv.catAppId = Mark.props.catAppId();
        boolean debug = Mark.isDebug();
        // Overrides any value loaded from storage above and is written back, so the next process
        // reads this run's setting.
        ApiPortalGlobalEnv.debugEnabled = debug;
        CIPStorageCenter storage = ApiPortalGlobalEnv.cipStorage;
        if (storage != null) {
            storage.setBoolean("msi_debug", debug);
        }
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public String[] getProcessNames() {
        // The task runs only in these five process names.
        return new String[]{"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"};
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(ChannelMarkTask.class);
        return Collections.unmodifiableList(dependencies);
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
