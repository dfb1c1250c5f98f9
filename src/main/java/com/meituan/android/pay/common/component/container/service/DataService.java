package com.meituan.android.pay.common.component.container.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * DATA 进行入参校验、预处理、配置的获取与修改
 * 维护生命周期的数据
 */
public interface DataService {

    /**
     * 包含容器相关的配置
     *
     * @return 容器配置
     */
    JsonObject config();

    /**
     * 真正加载的url
     *
     * @return 容器加载的url
     */
    public String url();

    /**
     * 当前加载的场景
     *
     * @return 场景
     */
    public String scene();

    /**
     * 容器schema中传入的所有插件配置
     *
     * @return 插件配置
     */
    JsonArray pluginConfig();

    /**
     * 根据插件name获取到自己关注的配置
     *
     * @param pluginName 插件name
     * @return 插件自己的配置
     */
    JsonObject pluginConfigOf(final String pluginName);

    /**
     * 聚合所有的业务层传入的入参
     *
     * @return 业务层所有的入参
     */
    JsonObject businessParams();
}
