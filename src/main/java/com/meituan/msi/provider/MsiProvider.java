/*
 * Declares the identity values the host supplies to the container: app code and ID, device UUID,
 * user ID, channel and debug flag.
 */
package com.meituan.msi.provider;

/**
 * 对外提供的容器数据接口，保存，获取数据，接口调用权限管理，login信息等
 */
public interface MsiProvider {

    /**
     * 获取 appCode
     *
     * @return
     */
    String getAppCode();

    /**
     * 获取 appId（唯一ID），管理容器
     *
     * @return
     */
    String getAppID();

    String getUUID();

    String getUserId();

    String getChannel();

    boolean isDebugMode();
}
