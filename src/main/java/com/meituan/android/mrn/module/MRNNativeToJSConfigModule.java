/*
 * Answers yes/no feature questions from JavaScript, registered under MODULE_NAME and called
 * synchronously, so JS waits until the boolean returns. Each method reads keys from the shared
 * feature config manager. Where a key holds a bundle list, the method checks it against the bundle
 * name of the instance bound to this module's React context. The instance is looked up again on
 * every call, so the module keeps no state of its own and its calls need no order.
 */
package com.meituan.android.mrn.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.config.MRN2MSIConfig;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.MRNRuntimeGcConfig;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.util.List;
import java.util.Objects;

@ReactModule(name = MRNNativeToJSConfigModule.MODULE_NAME)
public class MRNNativeToJSConfigModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNNativeToJSConfig";

    /**
     * May return null when no instance is bound to the context; every caller checks for that
     * before reading a bundle name.
     */
    private MRNInstance getCurrentMRNInstance() {
        return MRNEngineUtils.getMRNInstance(getReactApplicationContext());
    }

    public MRNNativeToJSConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Returns false on every call and for every bundle.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldExecPressEvent() {
        MRNStrategyManager mrnStrategyManager = MRNStrategyManager.getInstance();
        return false;
    }

    //当前 bundle 是否在销毁 JS 变量的配置列表中
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldDestroyJSVar() {
        // Starts at false, so a missing instance, a null list or an empty list all give false.
        boolean result = false;
        MRNInstance currentMRNInstance = this.getCurrentMRNInstance();
        if (currentMRNInstance != null) {
            // Throws NullPointerException when the runtime GC config singleton is null, before the
            // list key is read.
            Objects.requireNonNull(MRNRuntimeGcConfig.instance);
            String bundleName = currentMRNInstance.bundleName;
            // The value is cast to a list of strings without a check, and a match needs the exact
            // bundle name.
            List<String> destroyBundles = (List<String>) MRNFeatureConfigManager.instance.getValue("MRNRuntimeGc.destroyJSVarBundleList");
            if (destroyBundles != null && !destroyBundles.isEmpty()) {
                result = destroyBundles.contains(bundleName);
            }
        }
        return result;
    }

    //MRN JS 错误信息是否需要按限制上报
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldReportErrorLimit() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        // A true value here returns true for all bundles and skips the whitelist below.
        Boolean shouldReportALL = (Boolean) configManager.getValue("MRNCommon.shouldReportErrorLimitALL");
        //判定全部上报类型
        if (shouldReportALL) {
            return true;
        }
        //判定bundle上报类型
        boolean shouldReportSelect = false;
        MRNInstance currentMRNInstance = this.getCurrentMRNInstance();
        if (currentMRNInstance != null) {
            String bundleName = currentMRNInstance.bundleName;
            List<String> reportLimitBundles = (List<String>) configManager.getValue("MRNCommon.shouldReportErrorLimitWhitelist");
            // An empty bundle name gives false even when the whitelist is set, e.g. bundleName ""
            // with list ["a"].
            if (!TextUtils.isEmpty(bundleName) && reportLimitBundles != null && !reportLimitBundles.isEmpty()) {
                shouldReportSelect = reportLimitBundles.contains(bundleName);
            }
        }
        return shouldReportSelect;
    }

    //MRN JS 是否使用 MSI 实现的基础能力 api，需同时命中 api 白名单与 bundle 白名单
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean shouldUseMsiImplementedUtilsApi(String apiName) {
        Objects.requireNonNull(MRN2MSIConfig.defaultConfig);
        ConfigManager configManager = MRNFeatureConfigManager.instance;

        // The master switch is checked first; when it is false, neither whitelist is consulted.
        if (!(Boolean) configManager.getValue("MRN2MSI.mrnBridgeToMsiSwitch")) {
            return false;
        }
        //判断是否活动的API在白名单内
        List<String> whiteListApis = (List<String>) configManager.getValue("MRN2MSI.mrnBridgeToMsiApiWhiteList");
        //列表配置了且apiName在列表中才认为是通过
        boolean isInApiList = (TextUtils.isEmpty(apiName) || whiteListApis == null || whiteListApis.isEmpty())
                ? false : (!whiteListApis.contains(apiName) ? false : true);
        // The API must be named and listed: an empty apiName, a null or empty list, or an unlisted
        // name all end here with false.
        if (!isInApiList) { return false; }

        //并且在其中的bundles白名单才可以
        String bundleName = null;
        MRNInstance mrnInstance = getCurrentMRNInstance();
        if (mrnInstance != null) {
            // Falls back to the bundle object's name only when bundleName is empty; if no bundle
            // object exists, the empty name is kept and later matches nothing.
            if (TextUtils.isEmpty(mrnInstance.bundleName) && mrnInstance.bundle != null) {
                bundleName = mrnInstance.bundle.name;
            } else {
                bundleName = mrnInstance.bundleName;
            }
        }
        boolean inBundleList;
        List<String> whiteListBundles = (List<String>) configManager.getValue("MRN2MSI.mrnBridgeToMsiBundleWhiteList");
        // A list holding exactly the one entry "__ALL__" admits every bundle, even an unnamed one;
        // with ["__ALL__","b"] the entry is compared only as an ordinary name.
        if (whiteListBundles != null && whiteListBundles.size() == 1 && whiteListBundles.contains("__ALL__")) {
            inBundleList = true;
        } else {
            inBundleList = (TextUtils.isEmpty(bundleName) || whiteListBundles == null || whiteListBundles.isEmpty())
                    ? false : !whiteListBundles.contains(bundleName) ? false : true;
        }
        return inBundleList;
    }

    //MRN是否可以使用Engine复用能力
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean canUseUnsafeReloadEngine() {
        Objects.requireNonNull(MRN2MSIConfig.defaultConfig);
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        // When the switch is off, the method returns false without resolving a bundle.
        boolean openSwitch = (Boolean) configManager.getValue("MRN2MSI.enableReloadEngine");
        if (!openSwitch) {
            return openSwitch;
        }
        String bundleName = null;
        MRNInstance mrnInstance = getCurrentMRNInstance();
        if (mrnInstance != null) {
            if (TextUtils.isEmpty(mrnInstance.bundleName) && mrnInstance.bundle != null) {
                bundleName = mrnInstance.bundle.name;
            } else {
                bundleName = mrnInstance.bundleName;
            }
        }

        boolean inBundleList;
        // Unlike the MSI bundle whitelist, a null or empty list here admits every bundle: with the
        // switch on and list [], any bundle gets true, even with no instance. A list ["a"] admits
        // only bundle "a".
        List<String> whiteListBundles = (List<String>) configManager.getValue("MRN2MSI.enableReloadBundleList");
        //列表为空是全部bundles进行生效，如果列表有值则指定bundle生效
        inBundleList = whiteListBundles == null || whiteListBundles.isEmpty()
                || whiteListBundles.contains(bundleName);
        return inBundleList;
    }

}
