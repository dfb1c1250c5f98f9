/*
 * Handles a pre-download request for a list of MachPro bundle names. If Mach is not yet
 * initialized, it first builds the Mach environment, dev settings and init config, starts the Mach
 * engine, and then fills in the MachPro SDK manager's context, environment and monitor and
 * initializes the disk manager. It then joins the requested names into a comma-separated string
 * and asks the bundle config center to fetch their pre-download info, with the PreDownloadManager
 * singleton receiving the result. An empty or null name list returns before any of this, so it
 * neither initializes nor fetches anything.
 */
package com.sankuai.waimai.machpro.predownload;

import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.material.color.utilities.h;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.ipredownload.IPreDownload;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;
import com.sankuai.waimai.mach.MachConfigUtils;
import com.sankuai.waimai.mach.MachSDKInit;
import com.sankuai.waimai.mach.WMMachMonitorImpl;
import com.sankuai.waimai.mach.common.DevSettings;
import com.sankuai.waimai.mach.common.MachEngine;
import com.sankuai.waimai.mach.common.MachEnvironment;
import com.sankuai.waimai.mach.common.MachInitConfig;
import com.sankuai.waimai.mach.disk_manager.MTMachDiskManager;
import com.sankuai.waimai.mach.disk_manager.MachDiskManager;
import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.utils.MachUtil;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.component.MPComponentFactory;
import com.sankuai.waimai.machpro.component.body.MPBodyComponent;
import com.sankuai.waimai.machpro.component.cellcontainer.MPCellContainerComponent;
import com.sankuai.waimai.machpro.component.image.MPImageComponent;
import com.sankuai.waimai.machpro.component.list.MPListComponent;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.component.scroll.MPScrollComponent;
import com.sankuai.waimai.machpro.component.scroll.MPScrollerContentComponent;
import com.sankuai.waimai.machpro.component.swiper.MPSwiperCellComponent;
import com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2;
import com.sankuai.waimai.machpro.component.text.MPRichTextComponent;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.component.view.MPImageBackgroundComponent;
import com.sankuai.waimai.machpro.component.viewpager.MPViewPagerCellComponent;
import com.sankuai.waimai.machpro.component.viewpager.MPViewPagerComponent;
import com.sankuai.waimai.machpro.list.MPListItemContainerComponent;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.module.builtin.MPKNBModule;
import com.sankuai.waimai.machpro.module.builtin.MPLoganModule;
import com.sankuai.waimai.machpro.module.builtin.MPMSIModule;
import com.sankuai.waimai.machpro.module.builtin.MPMetricsModule;
import com.sankuai.waimai.machpro.module.builtin.MPPerfModule;
import com.sankuai.waimai.machpro.module.builtin.MPRaptorModule;
import com.sankuai.waimai.machpro.module.font.WMFontModule;
import com.sankuai.waimai.machpro.monitor.MPMonitorImpl;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MachPreDownload implements IPreDownload {
    @Override
    public final void preDownload(String preDownloadEvent, String custom, List<String> requestNames, Map<String, String> overTimeUrlMap) {
        // This guard runs before initialization, so an empty request never triggers SDK setup.
        if(requestNames == null || requestNames.isEmpty()) {
            MLog.d("mach_predownload", "mach predownload list is empty");
            return;
        }

        // Setup runs only while Mach reports itself uninitialized; later calls go straight to the
        // fetch below.
        if(!MachUtil.isInitialized()) {
            // ContextSingleton.context must already be set, and its application context is cast to
            // Application.
            Application app = (Application) ContextSingleton.context.getApplicationContext();
            MachEnvironment.Builder environmentBuilder = new MachEnvironment.Builder();
            environmentBuilder.context = app;
            environmentBuilder.appName = MachSDKInit.getAppName(app);
            environmentBuilder.envType = MachSDKInit.getEnvType(app);
            environmentBuilder.debuggable = MachConfigUtils.isDebuggable();
            MachEnvironment machEnvironment = new MachEnvironment(environmentBuilder);
            MachInitConfig.Builder configBuilder = new MachInitConfig.Builder();
            configBuilder.environment = machEnvironment;
            configBuilder.monitorReporter = new WMMachMonitorImpl();
            DevSettings.Builder devSettingsBuilder = new DevSettings.Builder();
            boolean debugMode;
            // Debug mode can be on only for a debuggable environment; otherwise it is forced
            // false.
            if (machEnvironment.debuggable) {
                boolean debugEnabled;
                // The mach_debug flag in the waimai_takeout config is checked first and turns
                // debug mode on by itself.
                if (MachConfigUtils.getBooleanConfig(app, "waimai_takeout", "mach_debug", false)) {
                    debugEnabled = true;
                } else if (MachConfigUtils.isDebuggable()) {
                    synchronized (DevOnekeySwitchTestEnv.class) {
                    }
                    // debug mode when the check-update endpoint points to another host
                    debugEnabled = !(!TextUtils.isEmpty("https://apimobile.example/appupdate/mach/checkUpdate")
                            && !TextUtils.isEmpty("https://apimobile.example/appupdate/mach/checkUpdate")
                            ? TextUtils.equals(Uri.parse("https://apimobile.example/appupdate/mach/checkUpdate").getHost(),
                            Uri.parse("https://apimobile.example/appupdate/mach/checkUpdate").getHost())
                            : TextUtils.equals("https://apimobile.example/appupdate/mach/checkUpdate",
                            "https://apimobile.example/appupdate/mach/checkUpdate"));
                } else {
                    // Neither the mach_debug flag nor a debuggable build, so debug mode stays off.
                    debugEnabled = false;
                }
                debugMode = debugEnabled;
            } else {
                debugMode = false;
            }
            devSettingsBuilder.debugMode = debugMode;
            // Auto refresh needs both a debuggable environment and the show_mach_label flag;
            // either one false leaves it off.
            devSettingsBuilder.autoRefresh = machEnvironment.debuggable && MachConfigUtils.getBooleanConfig(app, "waimai_takeout", "show_mach_label", false);
            configBuilder.devSettings = new DevSettings(devSettingsBuilder);
            configBuilder.skipReinit = true;
            // Network calls made by the engine use the Retrofit call factory registered under
            // "oknv".
            configBuilder.callFactory = RetrofitCallFactorySingleton.getInstance("oknv");
            MachEngine.init(app, new MachInitConfig(configBuilder));
            // Because this is set to true here, the later !initInHomePage branch, which loads the
            // Horn config and registers component and module factories, does not run on this path.
            MPSDKManager.getInstance().initInHomePage = true;
            MPEnvironment.Builder mpEnvBuilder = new MPEnvironment.Builder();
            mpEnvBuilder.configEnabled = MachConfigUtils.isDebuggable();
            mpEnvBuilder.bizKey = MachSDKInit.getAppName(app);
            mpEnvBuilder.context = app;
            // The scene name is the device UUID, fetched synchronously.
            mpEnvBuilder.sceneName = GetUUID.getInstance().getSyncUUID(app, null);
            MPEnvironment mpEnv = new MPEnvironment(mpEnvBuilder);
            MPSDKManager sdkManager = MPSDKManager.getInstance();
            MPMonitorImpl monitor = new MPMonitorImpl();
            // A monitor that is already installed is kept; the new one is used only when none is
            // set.
            if (sdkManager.monitor == null) {
                sdkManager.monitor = monitor;
            }
            MPLog.logDebug("MachInit setMonitor " + String.valueOf(MPMonitorImpl.class));
            // Start of the timing that is recorded as "MachProSyncInit" once the disk manager is
            // initialized.
            long startTime = SystemClock.elapsedRealtime();
            sdkManager.context = app;
            sdkManager.environment = mpEnv;
            // Each component factory maps a tag name to a component class; several tags, such as
            // cell-container and the waterfall containers, share MPCellContainerComponent.
            if (!sdkManager.initInHomePage) {
                MPHornConfig.getInstance().loadConfig(app);
                sdkManager.componentFactories.put("scroller", new MPComponentFactory<>("scroller", MPScrollComponent.class, h.d));
                sdkManager.componentFactories.put("content",
                        new MPComponentFactory<>("content", MPScrollerContentComponent.class, h.o));
                sdkManager.componentFactories.put("body", new MPComponentFactory<>("body", MPBodyComponent.class, h.p));
                sdkManager.componentFactories.put("view", new MPComponentFactory<>("view", MPContainerComponent.class, h.q));
                sdkManager.componentFactories.put("text", new MPComponentFactory<>("text", MPTextComponent.class, h.r));
                sdkManager.componentFactories.put("rich-text", new MPComponentFactory<>("rich-text", MPRichTextComponent.class, h.s));
                sdkManager.componentFactories.put("image", new MPComponentFactory<>("image", MPImageComponent.class, h.t));
                sdkManager.componentFactories.put("list", new MPComponentFactory<>("list", MPListComponent.class, h.u));
                sdkManager.componentFactories.put("cell-container",
                        new MPComponentFactory<>("cell-container", MPCellContainerComponent.class, h.v));
                sdkManager.componentFactories.put("header-footer-container",
                        new MPComponentFactory<>("header-footer-container", MPCellContainerComponent.class, h.w));
                sdkManager.componentFactories.put("swiper", new MPComponentFactory<>("swiper", MPSwiperComponentV2.class, h.e));
                sdkManager.componentFactories.put("swiper-container",
                        new MPComponentFactory<>("swiper-container", MPSwiperCellComponent.class, h.f));
                sdkManager.componentFactories.put("modal", new MPComponentFactory<>("modal", MPModalComponent.class, h.g));
                sdkManager.componentFactories.put("image-background",
                        new MPComponentFactory<>("image-background", MPImageBackgroundComponent.class, h.h));
                sdkManager.componentFactories.put("view-pager",
                        new MPComponentFactory<>("view-pager", MPViewPagerComponent.class, h.i));
                sdkManager.componentFactories.put("view-pager-container",
                        new MPComponentFactory<>("view-pager-container", MPViewPagerCellComponent.class, h.j));
                sdkManager.componentFactories.put("waterfall-cell-container",
                        new MPComponentFactory<>("waterfall-cell-container", MPCellContainerComponent.class, h.k));
                sdkManager.componentFactories.put("waterfall-header-container",
                        new MPComponentFactory<>("waterfall-header-container", MPCellContainerComponent.class, h.l));
                sdkManager.componentFactories.put("waterfall-footer-container",
                        new MPComponentFactory<>("waterfall-footer-container", MPCellContainerComponent.class, h.m));
                sdkManager.componentFactories.put("list-card",
                        new MPComponentFactory<>("list-card", MPListItemContainerComponent.class, h.n));
                // Module factories are keyed by the module name that bundles use to look them up.
                sdkManager.moduleFactories.put("Logan", new MPModuleFactory<>("Logan", MPLoganModule.class, h.x));
                sdkManager.moduleFactories.put("Raptor", new MPModuleFactory<>("Raptor", MPRaptorModule.class, h.y));
                sdkManager.moduleFactories.put("Metrics", new MPModuleFactory<>("Metrics", MPMetricsModule.class, h.z));
                sdkManager.moduleFactories.put("KNB", new MPModuleFactory<>("KNB", MPKNBModule.class, h.A));
                sdkManager.moduleFactories.put("BackPressModule",
                        new MPModuleFactory<>("BackPressModule", MPBackPressModule.class, h.B));
                sdkManager.moduleFactories.put("MSIModule", new MPModuleFactory<>("MSIModule", MPMSIModule.class, h.C));
                sdkManager.moduleFactories.put("WMFont", new MPModuleFactory<>("WMFont", WMFontModule.class, h.D));
                sdkManager.moduleFactories.put("Perf", new MPModuleFactory<>("Perf", MPPerfModule.class, h.E));
            }
            // Logs the home-page flag and whether the environment is null, to help diagnose a
            // partly done setup.
            MPLog.logAndReport("MPSDK initInMTHomePage | " + sdkManager.initInHomePage + " environment is Null = "
                    + (sdkManager.environment == null));
            MTMachDiskManager diskManager = MachDiskManager.getInstance().diskManager;
            // The disk manager may be null; it is initialized only when present.
            if (diskManager != null) {
                diskManager.init(app);
            }
            MachBundleManager.getInstance().getMonitorManager().recordCost(startTime, "MachProSyncInit");
        }

        // The singleton manager receives the fetched pre-download info.
        PreDownloadManager preDownloadManager = PreDownloadManager.InstanceHelper.instance;
        // Names are joined with commas and no trailing comma: ["a","b","c"] becomes "a,b,c", and a
        // single name stays as it is.
        StringBuilder names = new StringBuilder();
        Iterator<String> iterator = requestNames.iterator();
        while (iterator.hasNext()) {
            names.append((CharSequence) iterator.next());
            if (iterator.hasNext()) {
                names.append((CharSequence) ",");
            }
        }
        _BundleManager.getInstance().configCenter.fetchPreDownloadInfo(names.toString(), preDownloadManager);
    }
}
