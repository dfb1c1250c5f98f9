/*
 * Declares defaults for the MRN2MSI switches by registering each key's value type, default and
 * description with MRNFeatureConfigManager under one group name. The constructor does the
 * registering, so building the static defaultConfig during class initialisation registers every
 * key. Each further instance registers the same keys again.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * MRN2MSI的相关开关配置
 */
public class MRN2MSIConfig {

    /**
     * 默认实例
     */
    public static MRN2MSIConfig defaultConfig = new MRN2MSIConfig();

    /**
     * 注册配置
     */
    public MRN2MSIConfig() {
        registerConfig("MRN2MSI.mrnBridgeToMsiSwitch", boolean.class, false, "MRN桥迁移MSI的总控开关");
        // List-valued keys pass a Type from an anonymous Gson TypeToken subclass, because a
        // generic List<String> has no class literal that keeps its element type.
        registerConfig("MRN2MSI.mrnBridgeToMsiApiWhiteList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRN桥迁移MSI的API白名单");
        registerConfig("MRN2MSI.mrnBridgeToMsiBundleWhiteList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRN桥迁移MSI的Bundle白名单");

        registerConfig("MRN2MSI.msiBridgeDispatchUICmdEnable", boolean.class, false, "MSIBridge是否发UI指令");
        registerConfig("MRN2MSI.msiBridgeDispatchUICmdFallback", boolean.class, false, "MSIBridge的invokeForComponent方法中是否将组件API操作放入UI队列中");

        registerConfig("MRN2MSI.enableReloadEngine", boolean.class, true, "允许调用引擎重建API总开关");
        // Unlike the two whitelists above, this list defaults to null rather than an empty list.
        registerConfig("MRN2MSI.enableReloadBundleList", new TypeToken<List<String>>() {
        }.getType(), null, "允许调用引擎重建API的bundle列表");

        registerConfig("MRN2MSI.msiPageRouterAdapterFallback", boolean.class, false, "MSI的路由API适配逻辑是否要回滚");
        registerConfig("MRN2MSI.msiPageRouterFixFallback", boolean.class, false, "MSI的pagerouter问题修复是否要回滚");

        registerConfig("MRN2MSI.enableGetTypefaceFromMSI", boolean.class, true, "是否从MSI获取字体");
    }

    public final void registerConfig(String key, Type type, Object value, String desc) {
        MRNFeatureConfigManager.registerConfigDefault(key, type, value, "mrn_to_msi_android", desc);
    }
}
