// Stands in for HttpDNS's IP preference prober: no probing here; it only writes its log lines.
package com.meituan.android.httpdns;

public class IPOptimize {
    public final Logger logger;

    public IPOptimize(Logger logger) {
        this.logger = logger;
    }

    public void log(String message) {
        logger.log("[ipOptimize]" + message);
    }
}
