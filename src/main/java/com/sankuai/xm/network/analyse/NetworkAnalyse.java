/*
 * Tracks the latest status that NetDetector reports through onResult and combines it with the
 * system network service to decide whether the network is usable. The nested holder keeps one
 * shared instance, created when the holder class is first used.
 */
package com.sankuai.xm.network.analyse;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.login.CoreLog;

public class NetworkAnalyse implements NetDetector.Callback {
    public NetDetector detector;
    public int netStatus;

    public NetworkAnalyse() {
        detector = new NetDetector(this);
        netStatus = -3;
    }

    public static class NetworkAnalyseHolder {
        public static NetworkAnalyse instance = new NetworkAnalyse();
    }

    public final boolean isNetworkAvailable() {
        boolean hasNet = ServiceManager.getNetworkService().hasNetwork();
        CoreLog.logf("NetworkAnalyse::CONN isNetNormal %s, hasNet %s", netStatus, hasNet);
        // 0: detection succeeded; -3: no detection result yet, fall back to the system network state
        if (netStatus == 0 || (netStatus == -3 && hasNet)) {
            return true;
        }
        // Any other status code makes the network unavailable, even when the system reports a
        // connection.
        return false;
    }

    @Override
    public final void onResult(int statusCode) {
        this.netStatus = statusCode;
    }
}
