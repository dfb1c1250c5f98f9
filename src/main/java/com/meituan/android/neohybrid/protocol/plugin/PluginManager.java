package com.meituan.android.neohybrid.protocol.plugin;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.util.List;

/**
 * Plugins are listed per container, so getPlugins takes the ContainerContext in question.
 */
public interface PluginManager {
    /**
     * 初始化PluginManager，调用 PluginManager 的其他功能前需确保 init 已被调用
     */
    void init();

    /**
     * 实例化插件
     *
     * @param name 插件的名字
     * @return NeoPlugin
     */
    NeoPlugin createPlugin(String name);

    /**
     * 获取生命周期插件列表
     *
     * @return NeoPlugin 列表
     */
    List<NeoPlugin> getPlugins(ContainerContext containerContext);
}
