// Stands in for the tunnel kit's smart routing (address racing and isolation of failing addresses).
package com.dianping.nvtunnelkit.ext;

import java.util.Collection;
import java.util.List;

public class SmartRouting {
    /** Where isolated addresses are kept. */
    public interface StorageDelegate {
        void removeIsolateIP(Collection<String> ips);

        void saveIsolateIP(String ip);

        String getAppRootPath();

        List<IsolationIP> getIsolationIPs();
    }
}
