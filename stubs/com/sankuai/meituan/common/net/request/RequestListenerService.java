// Stands in for the lookup of the app's request listener (registered with the service loader under its interface name).
package com.sankuai.meituan.common.net.request;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class RequestListenerService {
    private static volatile IRequestListener listener;

    public static IRequestListener getListener() {
        if (listener == null) {
            try {
                List<IRequestListener> list = ServiceLoader.getServiceInstances(IRequestListener.class, "mt_common_net_request_listener_service");
                if (list != null && !list.isEmpty()) {
                    listener = list.get(0);
                }
            } catch (Throwable ignored) {
            }
        }
        return listener;
    }
}
