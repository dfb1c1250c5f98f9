// Stands in for HttpDNS's config initializer hook (no caller names its members).
package com.meituan.android.httpdns;

public interface IConfigInit {
}
