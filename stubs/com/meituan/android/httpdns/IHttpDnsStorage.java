// Stands in for HttpDNS's key-value storage interface.
package com.meituan.android.httpdns;

public interface IHttpDnsStorage {
    String getValue(String key);

    boolean saveValue(String key, String value);
}
