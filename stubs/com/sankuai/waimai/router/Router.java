// Stands in for the waimai router's service lookup: the first implementation the service loader names.
package com.sankuai.waimai.router;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class Router {
    public static <T> T getService(Class<T> service, String key) {
        List<T> list = ServiceLoader.getServiceInstances(service, key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> T c(Class<T> service, String key) {
        return getService(service, key);
    }
}
