// Stands in for HttpDNS's remote switches: no config server, so HttpDNS stays off and every host goes to the system resolver.
package com.meituan.android.httpdns;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsBaseConfig {
    private static final HttpDnsBaseConfig INSTANCE = new HttpDnsBaseConfig();

    /** The switches one config holds. */
    public static class ConfigBean {
        public boolean enable;
        public boolean ipv6Priority;
        public boolean optimizeEnable;
        public List<String> whiteList = new ArrayList<>();
        public List<String> blackList = new ArrayList<>();
    }

    public volatile long lastUpdateTime;
    public volatile ConfigBean config = new ConfigBean();

    public static HttpDnsBaseConfig getInstance() {
        return INSTANCE;
    }
}
