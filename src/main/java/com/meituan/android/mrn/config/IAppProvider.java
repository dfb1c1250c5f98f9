/*
 * Contract through which the framework obtains app identity, version, channel, device, build and
 * network details, plus performance-reporting names and tokens. It also carries switches for
 * tag-based bundle checks, FMP monitoring, default initialization and custom tags.
 * AbstractAppProvider fills in the optional members, leaving identity, perf and web-URL getters to
 * concrete classes.
 */
package com.meituan.android.mrn.config;

import java.util.List;

/**
 * 注意：App侧不要实现这个接口！！！
 */
public interface IAppProvider {

    /**
     * 是否是内部App
     */
    boolean isInternalApp();

    /**
     * 获取appId
     */
    int getAppId();

    /**
     * 获取app名字
     */
    String getAppName();

    String getPrefix();

    /**
     * The app's own version name and code are left to the implementing class, unlike
     * getMRNVersion, which AbstractAppProvider fixes.
     */
    String getVersionName();

    int getVersionCode();

    String getChannel();

    String getUUID();

    /**
     * 是否需要把注解下发的源码对应的codeCache文件copy到assets目录
     *
     * @deprecated 已废弃
     */
    @Deprecated
    boolean needToCreateCodeCacheWhenBundleInstall(String bundleName);

    /**
     * AbstractAppProvider returns null here unless overridden, so a null device id is a value
     * callers can receive.
     */
    String getDeviceId();

    /**
     * Native打点时使用的AppName
     */
    String getPerfAppName();

    /**
     * Native打点时使用的Token
     */
    String getPerfAppToken();

    /**
     * Native打点测试阶段使用的AppName
     */
    String getPerfDebugAppName();

    /**
     * Native打点测试阶段使用的Token
     */
    String getPerfDebugAppToken();

    /**
     * 显示Kblogcat更新状态的时间间隔
     */
    int updateTimeInterval();

    /**
     * 创建DevSupportManagerImpl实例的时间间隔
     */
    int createInstanceInterval();

    /**
     * 是否使用tag检查bundle版本
     */
    boolean useTag();

    /**
     * 获取兜底webUrl
     */
    String getKnbWebUrl();

    /**
     * 编译号
     */
    String getBuildNumber();

    /**
     * 开启FMP Monitor
     */
    boolean enableFmpMonitor(String pageName);

    /**
     * FMP 页面黑名单
     */
    List<String> getFmpPageBlackList();

    /**
     * 获取设备联网类型
     */
    String getNetworkStatus();

    /**
     * 获取mrn版本
     *
     * @deprecated 已废弃
     */
    @Deprecated
    String getMRNVersion();

    /**
     * 是否禁用默认初始化的部分操作
     */
    boolean disableDefaultInitialize();

    /**
     * MRNBundle 方法是否添加 #MRNBundle 前缀标签
     */
    boolean enableAddCustomTag();
}
