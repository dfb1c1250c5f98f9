// Stands in for the IM SDK's HTTP addresses: paths under the IM HTTP host, which a setting names (local config "im_http_host").
package com.sankuai.xm.im.http;

import com.sankuai.xm.base.service.ServiceManager;

public class HttpConst {
    public static final String HOST_KEY = "im_http_host";

    public static String getUrl(String path) {
        return ServiceManager.getLocalConfig().getString(HOST_KEY, "http://localhost") + path;
    }

    public static String buildUrl(String path) {
        return getUrl(path);
    }
}
