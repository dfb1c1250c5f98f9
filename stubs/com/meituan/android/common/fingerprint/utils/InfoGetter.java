// Stand-in for the fingerprint SDK's item getter: supplies one device item.
package com.meituan.android.common.fingerprint.utils;

public interface InfoGetter {
    Object get();
}
