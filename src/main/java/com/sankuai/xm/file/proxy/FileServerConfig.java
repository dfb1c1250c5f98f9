/*
 * Builds pan service URLs by joining the current HTTP host, a fixed segment, and the caller's
 * path.
 */
package com.sankuai.xm.file.proxy;

import com.sankuai.xm.network.setting.HostManager;

/**
 * 文件相关的HOST配置
 */
public class FileServerConfig {

    // 返回 host + /pan/base + path
    public static String buildPanBaseUrl(String path) {
        // The path is appended unchanged, so "/a" yields host + "/pan/base/a".
        return HostManager.getInstance().getSetting().getHttpHost(false) + "/pan/base" + path;
    }

    // 返回 host + /pan/ul + path
    public static String buildPanUploadUrl(String path) {
        return HostManager.getInstance().getSetting().getHttpHost(false) + "/pan/ul" + path;
    }
}
