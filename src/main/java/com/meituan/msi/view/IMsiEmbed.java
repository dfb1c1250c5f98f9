package com.meituan.msi.view;

/**
 * Host-side contract for native embedding: a capability check, a readiness check, insertion and
 * re-binding.
 */
public interface IMsiEmbed {

    /**
     * 容器是否支持在原生层显示组件
     *
     * @param componentName 组件名称
     * @param apiVersion    API版本号
     */
    boolean isSupportEmbed(String componentName, int apiVersion);

    /**
     * 判断容器端组件是否通信成功
     */
    boolean isWidgetClientReady(IMsiEmbedView embed);


    /**
     * 容器在原生层嵌入需要展示的组件
     *
     * @param embed       Embed 容器
     * @param componentId 组件Id
     * @param callback    回调
     */
    void insertEmbedView(IMsiEmbedView embed, MsiViewInfo componentId, IMsiEmbedCallback callback);

    /**
     * 重新绑定Embed 容器
     */
    void reBindEmbedView(IMsiEmbedView embed, IMsiEmbedCallback callback);
}
