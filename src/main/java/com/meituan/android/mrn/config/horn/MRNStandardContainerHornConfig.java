/*
 * Declares the standard-container feature switches and page lists with MRNFeatureConfigManager and
 * reads them back. Building the class-level instance runs the constructor, which registers every
 * key through registerConfig with its value type, default and description under one shared config
 * name. The getters later fetch the current value by the same key string, so a key must match
 * exactly in both places. Page-list lookups return false for a null list or an empty key, and
 * prefetch pages can match either exactly or by a trailing '*' prefix.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MRNStandardContainerHornConfig {
  /**
   * Created when the class is first loaded, so the keys below are registered before any getter can
   * be reached through this instance.
   */
  public static MRNStandardContainerHornConfig instance = new MRNStandardContainerHornConfig();

  public MRNStandardContainerHornConfig() {
    registerConfig(
        "enableStandardContainer",
        Boolean.TYPE,
        Boolean.FALSE,
        "标准容器切换总开关");
    registerConfig(
        "standardContainerAllPagesOpen",
        Boolean.TYPE,
        Boolean.FALSE,
        "是否拦截uri对应的所有容器页面均默认切换标准容器，忽略pageList判断");
    registerConfig(
        "standardContainerUriList",
        new TypeToken<List<String>>() {}.getType(),
        Collections.<String>emptyList(),
        "需要拦截的页面uri列表");
    registerConfig(
        "standardContainerPageList",
        new TypeToken<List<String>>() {}.getType(),
        Collections.<String>emptyList(),
        "当前开启标准容器的页面列表,配置格式为${bundleName}#${componentName}");
    registerConfig(
        "MRNStandardContainer.defaultStandardPageList",
        new TypeToken<List<String>>() {}.getType(),
        Collections.<String>emptyList(),
        "当前默认进入标准容器的页面列表,配置格式为${bundleName}#${componentName}");
    registerConfig(
        "enableCustomErrorView",
        Boolean.TYPE,
        Boolean.TRUE,
        "是否允许App自定义errorView");
    registerConfig(
        "enableCustomScreenOrientation",
        Boolean.TYPE,
        Boolean.TRUE,
        "允许设置屏幕方向");
    registerConfig(
        "enableCustomBgColor",
        Boolean.TYPE,
        Boolean.FALSE,
        "允许自定义设置容器背景色");
    registerConfig(
        "enableAdaptLoadingColor",
        Boolean.TYPE,
        Boolean.FALSE,
        "允许自适应loading背景色");
    registerConfig(
        "enableCheckLoginWhenJumpToMRNSTContainer",
        Boolean.TYPE,
        Boolean.TRUE,
        "是否允许跳转到MRN标准容器页面前进行登录检测");
    registerConfig(
        "enableKeyParameterFaultTolerance",
        Boolean.TYPE,
        Boolean.TRUE,
        "是否允许对跳链关键参数进行纠错处理");
    registerConfig(
        "keyParameterFaultToleranceDistance",
        Integer.TYPE,
        3,
        "参数纠错算法的Distance值");
    registerConfig(
        "keyParameterFaultToleranceBizWhiteList",
        new TypeToken<List<String>>() {}.getType(),
        Collections.<String>emptyList(),
        "参数纠错能力生效biz列表");
    registerConfig(
        "enableRetryWhenStandardContainerNotCompatible",
        Boolean.TYPE,
        Boolean.FALSE,
        "进入标准容器后，bundle为非标回滚至非标容器开关");
    registerConfig(
        "useFlexBoxPageList",
        new TypeToken<List<String>>(){}.getType(),
        null,
        "标准壳中允许使用MTFlexBox骨架屏页面白名单");
    registerConfig(
        "containerEventCheckPageList",
        new TypeToken<List<String>>(){}.getType(),
        null,
        "标准壳中允许开启生命周期校正页面白名单");
    registerConfig(
        "enableDataPrefetch",
        Boolean.TYPE,
        Boolean.FALSE,
        "标准容器数据预取开关");
    registerConfig(
        "dataPrefetchAllPagesOpen",
        Boolean.TYPE,
        Boolean.FALSE,
        "标准容器所有页面均开启数据预取");
    registerConfig(
        "dataPrefetchPageList",
        new TypeToken<List<String>>() {}.getType(),
        Collections.<String>emptyList(),
        "开启数据预取的页面列表,配置格式为${bundleName}#${componentName},可以*结尾");
  }

  public final boolean isDataPrefetchEnabled() {
    // Casts the stored Object to Boolean and unboxes it, relying on the value under this key being
    // a Boolean.
    return (Boolean) MRNFeatureConfigManager.instance.getValue("enableDataPrefetch");
  }

  public final boolean isDataPrefetchEnabledForAll() {
    return (Boolean) MRNFeatureConfigManager.instance.getValue("dataPrefetchAllPagesOpen");
  }

  public final boolean isDataPrefetchPage(String pageKey) {
    List<String> pageList = (List<String>) MRNFeatureConfigManager.instance.getValue("dataPrefetchPageList");
    // Exact, case-sensitive match only: an entry "bundleA#Home" matches just that key, while
    // entries ending in '*' are handled by matchesDataPrefetchPage.
    return pageList != null && !TextUtils.isEmpty(pageKey) && pageList.contains(pageKey);
  }

  /**
   * An entry ending in '*' matches every page key that starts with what comes before it.
   */
  public final boolean matchesDataPrefetchPage(String pageKey) {
    List<String> pageList = (List<String>) MRNFeatureConfigManager.instance.getValue("dataPrefetchPageList");
    if (pageList == null || TextUtils.isEmpty(pageKey)) {
      return false;
    }
    for (String entry : pageList) {
      // Strips the trailing '*' and tests the key's prefix: "bundleA#*" matches "bundleA#Home", a
      // bare "*" matches every non-empty key, and entries without '*' never match here. Null
      // entries are skipped.
      if (entry != null && entry.endsWith("*") && pageKey.startsWith(entry.substring(0, entry.length() - 1))) {
        return true;
      }
    }
    return false;
  }

  public final boolean getEnableStandardContainer() {
    return (Boolean) MRNFeatureConfigManager.instance.getValue("enableStandardContainer");
  }

  public final boolean getStandardContainerAllPagesOpen() {
    return (Boolean) MRNFeatureConfigManager.instance.getValue("standardContainerAllPagesOpen");
  }

  public final boolean isInStandardPageList(String moduleName) {
    List<String> pageList = (List<String>) MRNFeatureConfigManager.instance.getValue("standardContainerPageList");
    // Membership is an exact string match on the whole moduleName, so the caller must pass the
    // same bundleName#componentName form the list is configured with.
    if (pageList == null || TextUtils.isEmpty(moduleName) || !pageList.contains(moduleName)) {
      return false;
    }

    return true;
  }

  public final boolean isInDefaultStandardPageList(String moduleName) {
    List<String> pageList = (List<String>) MRNFeatureConfigManager.instance.getValue("MRNStandardContainer.defaultStandardPageList");
    if (pageList == null || TextUtils.isEmpty(moduleName) || !pageList.contains(moduleName)) {
      return false;
    }

    return true;
  }

  /**
   * Builds fresh options for each key and sets options.enabled to false whenever MRNCommonConfig's
   * optimize flag is on. All keys share the config name mrn_standard_container_android; the
   * parameter named instance carries the value type.
   */
  public final void registerConfig(final String key, final Type instance, final Object value, final String doc) {
    ConfigOptions options = ConfigManager.createOptions();
    if (MRNCommonConfig.instance.isOptimizeHornEnabled()) {
      options.enabled = false;
    }
    MRNFeatureConfigManager.registerConfig(key, instance, value, "mrn_standard_container_android", doc, options);
  }
}
