/*
 * Builds a key joining the APN name and local IP taken from the network service.
 */
package com.sankuai.xm.login.manager.heartbeat;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.TextUtils;

public class HeartBeatUtil {

    /**
     * 获取apn_ip信息
     */
    public static String getApnAndIp() {
        String apn = ServiceManager.getNetworkService().getAPNName(true);
        String ip = ServiceManager.getNetworkService().getLocalIP();
        // Returns null when either part is empty; APN a and IP b give "a_b".
        if (TextUtils.isEmpty(apn) || TextUtils.isEmpty(ip)) {
            return null;
        }
        return apn + "_" + ip;
    }
}
