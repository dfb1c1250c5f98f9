/*
 * Declares the feature switches and bundle lists of the mrn_common_config_android config section
 * with MRNFeatureConfigManager, and reads a few of them back. Building the shared instance runs
 * the constructor. It registers the enableOptimizeHorn key first, directly, with options whose
 * enabled flag is false, and then every other key through registerConfig. registerConfig reads
 * that first key on each call to choose between registering with explicit options and
 * registerConfigDefault, so the order of registrations matters. The list query methods fetch
 * values from MRNFeatureConfigManager.instance by key and turn a null or empty list into false.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNCommonConfig {
    /**
     * Built eagerly when the class is initialised, so touching MRNCommonConfig.instance runs the
     * constructor and registers all keys below before any getter reads them.
     */
    public static MRNCommonConfig instance = new MRNCommonConfig();

    /**
     * Every getter in this class reads a key registered here, so each getter presumes this
     * constructor has already run.
     */
    public MRNCommonConfig() {
        // These options serve only the enableOptimizeHorn registration; registerConfig makes its
        // own options object on each call instead of reusing this one.
        ConfigOptions options = ConfigManager.createOptions();
        options.enabled = false;
        // Registered directly rather than through this.registerConfig, and before every other key,
        // because registerConfig calls isOptimizeHornEnabled, which reads this very key. If the
        // manager yields the default TRUE, later keys take the options branch; a null value yields
        // false and the registerConfigDefault branch.
        MRNFeatureConfigManager.registerConfig(
                "MRNCommon.enableOptimizeHorn",
                boolean.class,
                Boolean.TRUE,
                "mrn_common_config_android",
                "是否允许horn治理",
                options);
        // From here on each key goes through registerConfig and therefore through the
        // enableOptimizeHorn check.
        this.registerConfig(
                "MRNCommon.disableViewOperationsOnCatalystDestroy",
                boolean.class,
                Boolean.FALSE,
                "引擎销毁时，是否禁止 UI 队列操作(createView 等)继续执行");
        // Whitelist read by isMrnListMRTBundle; its default is an immutable empty list, so that
        // check answers false until the manager supplies a non-empty list.
        this.registerConfig(
                "MRNCommon.mrnListMRTBundles", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "MRNListView 采集 MRNLMRT 指标的 bundle 白名单");
        // Boolean counterpart of mrnListMRTBundles; isMrnListMRTBundle reads only the list, not
        // this switch.
        this.registerConfig(
                "MRNCommon.mrnListMRTEnable", boolean.class, Boolean.FALSE, "MRNListView 是否采集 MRNLMRT 指标");

        this.registerConfig(
                "MRNCommon.mrnListFSPBundles", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "MRNListView 采集 MRNLFSP 指标的 bundle 白名单");
        this.registerConfig(
                "MRNCommon.mrnListFSPEnable", boolean.class, Boolean.FALSE, "MRNListView 是否采集 MRNLFSP 指标");

        this.registerConfig(
                "MRNCommon.mrnWebViewLinkEnable", boolean.class, Boolean.FALSE, "MRNWebview 是否采集 跳转链接 埋点");

        this.registerConfig(
                "MRNCommon.mrnLoadingBackEnable", boolean.class, Boolean.TRUE, "Loading时是否可以返回的需求开关");

        this.registerConfig(
                "MRNCommon.mrnOutLinkBackToOtherPageEnable", boolean.class, Boolean.TRUE, "MRN外链容器返回是否需要跳转到其他页面");

        this.registerConfig(
                "MRNCommon.fatalErrorUpdatePreRenderEngineEnable", boolean.class, Boolean.FALSE, "JS Fatal错误才更新预热引擎状态的逻辑开关");

        this.registerConfig(
                "MRNCommon.enableViewOperationsCallback", boolean.class, Boolean.TRUE, "是否开启UI Operation的callback");

        this.registerConfig(
                "MRNCommon.msiSendEventInJsThreadEnable", boolean.class, Boolean.FALSE,
                "MSI发送事件是否在js线程(尝试修复jni crash)");
        this.registerConfig(
                "MRNCommon.msiEventBlackList", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "MSI事件黑名单");
        this.registerConfig(
                "MRNCommon.shortVideoLoadingWhiteList", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(),
                "短视频自定义Loading包名白名单");
        // Read by isExceptionDispatchWhiteList. Arrays.asList gives a fixed-size one-element
        // default, so only the exact name rn_group_mrn-gamevideo-native matches, while
        // rn_group_mrn-gamevideo does not.
        this.registerConfig(
                "MRNCommon.exceptionDispatchWhiteList", new TypeToken<List<String>>() {
                }.getType(), Arrays.asList(
                        "rn_group_mrn-gamevideo-native"
                ),
                "MRN重建引擎通知其他页面刷新的bundle白名单");
        this.registerConfig(
                "MRNCommon.reactInstanceConditionPauseWhiteList", new TypeToken<List<String>>() {
                }.getType(), Arrays.asList(
                        "rn_group_mrn-gamevideo-native"
                ),
                "MRN 条件暂停白名单(兼容内嵌场景)");
        this.registerConfig(
                "MRNCommon.highSpeedReuseEngineBlackList", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "高速复用引擎bundle黑名单");
        // Read by isLocalServerReuseEngineWhiteListed. Under this default,
        // rn_group_mrn-gamevideo-tag returns true, while an unlisted name such as
        // rn_group_mrn-gamevideo-live returns false, since matching is exact list membership.
        this.registerConfig(
                "MRNCommon.localServerReuseEngineWhiteList", new TypeToken<List<String>>() {
                }.getType(), Arrays.asList(
                        "rn_group_mrn-gamevideo-native",
                        "rn_group_mrn-gamevideo",
                        "rn_group_mrn-gamevideo-tag",
                        "rn_group_mrn-gamevideo-series",
                        "rn_group_mrn-gamevideo-author",
                        "rn_mrn_mrn-shortvideo-demo"
                ),
                "LocalServer复用引擎bundle白名单");
        this.registerConfig(
                "MRNCommon.reactRunApplicationCheckBlackList", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "ReactRoot runApplication bundle黑名单");
        this.registerConfig("MRNCommon.onForegroundRunInMainThread", boolean.class, false, "是否将app进入前台后的逻辑切到子线程处理");
        this.registerConfig("MRNCommon.swipeRefreshOnDetachTryCatch", boolean.class, false, "SwipeRefresh组件在onDetachFromWindow时是否进行try catch（bugfix变更开关）");
        this.registerConfig("MRNCommon.reactEditTextOnTouchTryCatch", boolean.class, false, "ReactEditText组件在onTouchEvent时是否进行try catch（bugfix变更开关）");
        this.registerConfig("MRNCommon.shouldReportErrorLimitALL", boolean.class, false, "是否所有包开启重复异常上报限制");
        // Its description ties it to shouldReportErrorLimitALL: the list applies when that overall
        // switch is off.
        this.registerConfig(
                "MRNCommon.shouldReportErrorLimitWhitelist", new TypeToken<List<String>>() {
                }.getType(), Collections.emptyList(), "开启重复异常上报限制白名单，总开关关闭时生效");

        this.registerConfig(
                "MRNCommon.setSoftInputModeWhitelist", new TypeToken<List<String>>() {
                }.getType(), Arrays.asList(
                        "rn_supermarket_medicine-imlight-inquiry"
                ),
                "设置resize键盘模式白名单");

        this.registerConfig("MRNCommon.fixLauncherOptionExceptionResolve", boolean.class, Boolean.TRUE, "MRNBaseActivity启动参数异常是否捕获处理开关");
        this.registerConfig(
                "MRNCommon.mainThreadSetPriority", boolean.class, Boolean.FALSE, "主线程优先级设置");
        this.registerConfig(
                "MRNCommon.fixMsiContextBundleName", boolean.class, Boolean.TRUE, "MSI上下文bundleName修复");
        this.registerConfig(
                "MRNCommon.enablePresetAnimatedTransition", boolean.class, Boolean.FALSE, "设置转场动画");
        this.registerConfig(
                "MRNCommon.supportManualStopLoading", boolean.class, Boolean.FALSE, "MRN支持人工停止Loading开关");
        // Unlike most list keys, this one and limitReportJSErrorList register null as their
        // default, so readers of these two keys must cope with a null list.
        this.registerConfig(
                "MRNCommon.manualStopLoadingWhiteList", new TypeToken<List<String>>() {
                }.getType(), null, "MRN支持人工停止Loading开关");
        this.registerConfig("MRNCommon.enableFadeAnimFromTranslucent", boolean.class, Boolean.TRUE, "fade进场动画执行完成后将页面设置的透明度恢复");
        this.registerConfig("MRNCommon.softInputModeUnSpecifiedFix", boolean.class, Boolean.TRUE, "修复软键盘模式自动检测错误回滚总开关");
        // Registered with raw ArrayList.class instead of a TypeToken list type, as are
        // enableOverflowViewResponseOnTouchWhiteList and pullSlidePageSpecialPhoneModel, so the
        // element type is not carried in the registered type.
        this.registerConfig("MRNCommon.softInputModeUnSpecifiedFixWhiteList", ArrayList.class, new ArrayList<String>(), "修复软键盘模式自动检测错误白名单——非标准壳bundle白名单");
        this.registerConfig("MRNCommon.enableFixActivityLifecycleListener", boolean.class, Boolean.TRUE, "是否允许应用前后台监听方案的问题修复");
        this.registerConfig("MRNCommon.enableOverflowViewResponseOnTouch", boolean.class, Boolean.FALSE, "修复绝对定位元素超出父View无法正常响应点击事件，全bundle放量开关");
        this.registerConfig("MRNCommon.enableOverflowViewResponseOnTouchWhiteList", ArrayList.class, new ArrayList<String>(), "修复绝对定位元素超出父View无法正常响应点击事件bundle白名单");
        this.registerConfig("MRNCommon.disableSetMsiThread", boolean.class, Boolean.FALSE, "是否删除初始化MSI时设置线程逻辑");
        this.registerConfig("MRNCommon.enableCheckUpdateWithBundleIDs", boolean.class, Boolean.FALSE, "允许指定包名检查更新新增本地包ID");
        this.registerConfig("MRNCommon.enableFixOverScroll", boolean.class, Boolean.FALSE, "允许修复横向滚动问题");
        this.registerConfig("MRNCommon.enableReportGlobalPackages", boolean.class, Boolean.TRUE, "允许上报provider提供的全局packages信息");
        // The only int key; the literal 100 autoboxes to an Integer default.
        this.registerConfig("MRNCommon.customFontRegisterSampleRate", int.class, 100, "自定义字体注册上报采样率");
        this.registerConfig("MRNCommon.fixFontRegisterFail", boolean.class, Boolean.TRUE, "自定义字体注册失败时增加重试");
        this.registerConfig("MRNCommon.enableMapiBinReport", boolean.class, Boolean.FALSE, "允许mapi bin类型请求埋点上报");
        this.registerConfig("MRNCommon.enableFixMsiFile", boolean.class, Boolean.TRUE, "允许适配msi File协议");
        this.registerConfig("MRNCommon.fixPageViewIdSwitch", boolean.class, Boolean.FALSE, "MRNPageView组件id重复问题修复总开关");
        this.registerConfig("MRNCommon.disableNestedScroll", boolean.class, Boolean.FALSE, "回滚嵌套滚动联动能力");
        this.registerConfig("MRNCommon.fixAndroid15HeightSwitch", boolean.class, Boolean.FALSE, "Android 15 修正屏幕窗口高度开关");
        this.registerConfig("MRNCommon.enableRequestReturnErrorBody", boolean.class, Boolean.TRUE, "request 失败回调中新增返回 response body");
        this.registerConfig("MRNCommon.pullSlidePageSpecialPhoneModel", ArrayList.class, new ArrayList<String>(), "触摸手势特殊手机型号名单");
        this.registerConfig("MRNCommon.enableNetworkingModuleSafeArrayList", boolean.class, false, "允许使用线程安全 list");
        this.registerConfig("MRNCommon.enableAnnotationThrowException", boolean.class, false, "允许 assertNotNull 断言方法抛出 exception 异常");
        this.registerConfig("MRNCommon.enableReactRootViewCatchAssertError", boolean.class, false, "允许 ReactRootView 兜住 assert error ");
        this.registerConfig("MRNCommon.enableFixTextViewMeasure", boolean.class, Boolean.FALSE, "修复某些情况下TextView宽高测量不准确问题");
        this.registerConfig("MRNCommon.enableFixOnCreateCrashV1", boolean.class, Boolean.FALSE,
                "修复android 15重复进入MRNSceneCompatDelegate.onCreate crash");
        this.registerConfig("MRNCommon.disablePageLoadFailedReport", boolean.class, Boolean.FALSE,
                "容器页面加载失败上报");
        this.registerConfig("MRNCommon.disableColorTag", boolean.class, Boolean.FALSE,
                "关闭网络请求染色");
        this.registerConfig("MRNCommon.enableFixKeyboardDismissMode", boolean.class, Boolean.TRUE,
                "允许修复ScrollView#keyboardDismissMode属性失效问题");

        this.registerConfig("MRNCommon.requestDataTypeFallback", boolean.class, Boolean.FALSE,
                "request dataType 属性控制开关");

        this.registerConfig("MRNCommon.enableFixLineBreakWidthPercent", boolean.class, Boolean.TRUE,
                "折行开关1");
        this.registerConfig("MRNCommon.enableFixLineBreakWidthZero", boolean.class, Boolean.TRUE,
                "折行开关2");
        this.registerConfig("MRNCommon.enableFixAndroid15Height", boolean.class, Boolean.FALSE,
                "修复 Android 15 获取屏幕高度异常问题");
        this.registerConfig("MRNCommon.enableFixScrollViewHorizontalScroll", boolean.class, Boolean.FALSE,
                "ScrollView横向滚动修复开关");
        this.registerConfig("MRNCommon.enableNewLineBreak", boolean.class, Boolean.TRUE,
                "新版折行功能开关");
        this.registerConfig("MRNCommon.dynamicContentTrackV2", boolean.class, Boolean.TRUE,
                "容器覆盖度采样开关2");
        this.registerConfig("MRNCommon.enableFixEventDispatchANR", boolean.class, Boolean.FALSE,
                "修复事件分发ANR问题");
        // Null default, like manualStopLoadingWhiteList, rather than an empty list.
        this.registerConfig("MRNCommon.limitReportJSErrorList", new TypeToken<List<String>>() {
                }.getType(), null,
                "限制仅上报一次的js异常名单");
        this.registerConfig("MRNCommon.enableLogNodeOP", boolean.class, false, "是否开启UI节点操作日志，用于排查createView异常");
        this.registerConfig("MRNCommon.enableFullTrack", boolean.class, false,
                "全量上报开关");

        this.registerConfig("MRNCommon.enableUseMixedArrangement", boolean.class, true, "是否允许MRNText支持中英文混排能力");
    }

    // Registers a key of the mrn_common_config_android section; with horn optimisation on, explicit options are passed
    public final void registerConfig(
            String configKey,
            Type configType,
            Object defaultValue,
            String description) {
        // Reads enableOptimizeHorn afresh on every call, so the branch is chosen per key; a null
        // value counts as false and leads to registerConfigDefault.
        if (isOptimizeHornEnabled()) {
            // A new options object per call means no two keys share one options instance.
            ConfigOptions options = ConfigManager.createOptions();
            options.enabled = false;

            MRNFeatureConfigManager.registerConfig(
                    configKey, configType, defaultValue, "mrn_common_config_android", description, options);
        } else {
            // Fallback path with no options argument; both branches use the same section name,
            // mrn_common_config_android, and pass the same key, type, default and description.
            MRNFeatureConfigManager.registerConfigDefault(
                    configKey, configType, defaultValue, "mrn_common_config_android", description);
        }
    }

    /**
     * True only when the configured list is non-null, non-empty and holds moduleName exactly.
     * Unlike the other two list checks, moduleName is not tested for emptiness first, so an empty
     * string is looked up in the list.
     */
    public final boolean isMrnListMRTBundle(String moduleName) {
        // Raw cast: element types are not checked here, and contains compares entries with equals.
        List<String> whiteList = (List) MRNFeatureConfigManager.instance.getValue("MRNCommon.mrnListMRTBundles");
        if (whiteList != null && !whiteList.isEmpty()) {
            return whiteList.contains(moduleName);
        } else {
            return false;
        }
    }

    /**
     * Reads the whitelist key despite the local variable name. An empty or null moduleName returns
     * false without looking at the list. For example, null gives false, and
     * rn_mrn_mrn-shortvideo-demo gives true under the default list.
     */
    public final boolean isLocalServerReuseEngineWhiteListed(String moduleName) {
        List<String> blackList = (List) MRNFeatureConfigManager.instance.getValue("MRNCommon.localServerReuseEngineWhiteList");
        if (!TextUtils.isEmpty(moduleName) && blackList != null && !blackList.isEmpty()) {
            return blackList.contains(moduleName);
        } else {
            return false;
        }
    }

    /**
     * Unboxes the value directly with no null check, so it relies on the key holding a Boolean;
     * the constructor registers Boolean.FALSE as its default.
     */
    public final boolean isDisableColorTag() {
        return (boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.disableColorTag");
    }

    /**
     * Same guard order as isLocalServerReuseEngineWhiteListed: empty name first, then null or
     * empty list, then exact membership. Under the default list, rn_group_mrn-gamevideo gives
     * false.
     */
    public final boolean isExceptionDispatchWhiteList(String moduleName) {
        List<String> blackList = (List) MRNFeatureConfigManager.instance.getValue("MRNCommon.exceptionDispatchWhiteList");
        if (!TextUtils.isEmpty(moduleName) && blackList != null && !blackList.isEmpty()) {
            return blackList.contains(moduleName);
        } else {
            return false;
        }
    }

    /**
     * Direct unboxing, like isDisableColorTag; the registered default for this key is
     * Boolean.FALSE.
     */
    public final boolean isPresetAnimatedTransition() {
        return (boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.enablePresetAnimatedTransition");
    }

    /**
     * The only getter that maps a null value to false. registerConfig calls it for each key during
     * construction, which is why enableOptimizeHorn must already be registered by then.
     */
    public final boolean isOptimizeHornEnabled() {
        Object obj = MRNFeatureConfigManager.instance.getValue("MRNCommon.enableOptimizeHorn");
        // The cast assumes any non-null value is a Boolean.
        return obj == null ? false : (boolean) obj;
    }
}
