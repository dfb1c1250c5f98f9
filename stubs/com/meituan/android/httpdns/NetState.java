// Stands in for HttpDNS's network kinds.
package com.meituan.android.httpdns;

public enum NetState {
    NET_UNKNOWN, NET_2G, NET_3G, NET_4G, NET_5G, NET_WIFI
}
