/*
 * Supplies a React Native instance with its native modules. Each call to createNativeModules
 * constructs a fresh set of module objects, all bound to the given application context. The set
 * mixes React Native's stock modules (device and app info, storage, blobs, clipboard, dialogs,
 * images, intents, networking, permissions, sharing, status bar, toast, vibration, WebSocket) with
 * the framework's bridge, bundle, environment, routing, request, view, monitoring, timing, metrics
 * and network-info modules. createViewManagers contributes nothing, so this package adds behaviour
 * callable from JavaScript but no native UI components. Adding or removing an entry in the array
 * is the only way a module is exposed or withdrawn through this package.
 */
package com.meituan.android.mrn.knb;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.accessibilityinfo.AccessibilityInfoModule;
import com.facebook.react.modules.appstate.AppStateModule;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.modules.blob.FileReaderModule;
import com.facebook.react.modules.camera.ImageEditingManager;
import com.facebook.react.modules.camera.ImageStoreManager;
import com.facebook.react.modules.clipboard.ClipboardModule;
import com.facebook.react.modules.debug.SourceCodeModule;
import com.facebook.react.modules.deviceinfo.DeviceInfoModule;
import com.facebook.react.modules.dialog.DialogModule;
import com.facebook.react.modules.i18nmanager.I18nManagerModule;
import com.facebook.react.modules.image.ImageLoaderModule;
import com.facebook.react.modules.intent.IntentModule;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.permissions.PermissionsModule;
import com.facebook.react.modules.share.ShareModule;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.facebook.react.modules.storage.AsyncStorageModule;
import com.facebook.react.modules.systeminfo.AndroidInfoModule;
import com.facebook.react.modules.toast.ToastModule;
import com.facebook.react.modules.vibration.VibrationModule;
import com.facebook.react.modules.websocket.WebSocketModule;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.module.AuditsBridgeModule;
import com.meituan.android.mrn.module.MRNABTestStrategyModule;
import com.meituan.android.mrn.module.MRNBundleModule;
import com.meituan.android.mrn.module.MRNContainerControlModule;
import com.meituan.android.mrn.module.MRNDebugModule;
import com.meituan.android.mrn.module.MRNEnvModule;
import com.meituan.android.mrn.module.MRNMonitorModule;
import com.meituan.android.mrn.module.MRNNativeToJSConfigModule;
import com.meituan.android.mrn.module.MRNPageLoadBridgeModule;
import com.meituan.android.mrn.module.MRNPreLoadModule;
import com.meituan.android.mrn.module.MRNRaptorMetricsModule;
import com.meituan.android.mrn.module.MRNRequestModule;
import com.meituan.android.mrn.module.MRNSntpModule;
import com.meituan.android.mrn.module.MRNStatistics;
import com.meituan.android.mrn.module.MRNTimeModule;
import com.meituan.android.mrn.module.MRNToastModule;
import com.meituan.android.mrn.module.MRNUtilsModule;
import com.meituan.android.mrn.module.MRNViewModule;
import com.meituan.android.mrn.module.MRNWarmUpModule;
import com.meituan.android.mrn.module.PageRouterModule;
import com.meituan.android.mrn.services.KNBBridgeModule;
import com.meituan.metrics.rn.MetricsModule;
import com.meituan.metrics.rn.MetricsSpeedMeterTaskModule;
import com.reactnativecommunity.netinfo.NetInfoModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no fields, so one instance can build module sets for any number of contexts.
 */
public class MRNOpenModulePackage implements ReactPackage {
    @Override
    public final List<NativeModule> createNativeModules(
            ReactApplicationContext reactApplicationContext) {
        // Arrays.asList wraps the array in a fixed-size list: entries can be read or replaced, but
        // add and remove throw UnsupportedOperationException. Modules are constructed eagerly,
        // left to right: the 22 stock React Native modules first, then 24 framework modules ending
        // with NetInfoModule. Every constructor runs on each call, so two calls yield two
        // independent sets sharing one context. A constructor that throws aborts the whole list.
        return Arrays.asList((NativeModule[]) new NativeModule[]{new AndroidInfoModule(
                reactApplicationContext), new SourceCodeModule(reactApplicationContext),
                new DeviceInfoModule(reactApplicationContext), new AccessibilityInfoModule(
                reactApplicationContext), new AppStateModule(reactApplicationContext),
                new BlobModule(reactApplicationContext), new FileReaderModule(
                reactApplicationContext), new AsyncStorageModule(reactApplicationContext),
                new ClipboardModule(reactApplicationContext), new DialogModule(
                reactApplicationContext), new I18nManagerModule(reactApplicationContext),
                new ImageEditingManager(reactApplicationContext), new ImageLoaderModule(
                reactApplicationContext), new ImageStoreManager(reactApplicationContext),
                new IntentModule(reactApplicationContext), new NetworkingModule(
                reactApplicationContext), new PermissionsModule(reactApplicationContext),
                new ShareModule(reactApplicationContext), new com.facebook.react.modules.statusbar.StatusBarModule(
                reactApplicationContext), new ToastModule(reactApplicationContext),
                new VibrationModule(reactApplicationContext), new WebSocketModule(
                reactApplicationContext), new KNBBridgeModule(reactApplicationContext),
                new MRNBundleModule(reactApplicationContext), new MRNEnvModule(
                reactApplicationContext), new PageRouterModule(reactApplicationContext),
                new MRNRequestModule(reactApplicationContext), new MRNToastModule(
                reactApplicationContext), new MRNViewModule(reactApplicationContext),
                new MRNUtilsModule(reactApplicationContext), new MRNContainerControlModule(
                reactApplicationContext), new MRNNativeToJSConfigModule(
                reactApplicationContext), new MRNStatistics(reactApplicationContext),
                new com.meituan.android.mrn.module.MRNABTestStrategyModule(
                        reactApplicationContext), new MRNDebugModule(reactApplicationContext),
                new MRNSntpModule(reactApplicationContext), new MRNMonitorModule(
                reactApplicationContext), new MRNWarmUpModule(reactApplicationContext),
                new MRNPageLoadBridgeModule(reactApplicationContext), new MRNPreLoadModule(
                reactApplicationContext), new MetricsModule(reactApplicationContext),
                new MetricsSpeedMeterTaskModule(reactApplicationContext), new AuditsBridgeModule(
                reactApplicationContext), new MRNTimeModule(reactApplicationContext),
                new MRNRaptorMetricsModule(reactApplicationContext), new NetInfoModule(
                reactApplicationContext)});
    }

    @Override
    public final List<ViewManager> createViewManagers(
            ReactApplicationContext reactApplicationContext) {
        // Collections.emptyList is immutable, so a caller trying to add a view manager to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}
