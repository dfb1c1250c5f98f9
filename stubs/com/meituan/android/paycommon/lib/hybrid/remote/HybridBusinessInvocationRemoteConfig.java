// Stands in for the pay common remote config of hybrid business pages: the config of a business key.
package com.meituan.android.paycommon.lib.hybrid.remote;

public interface HybridBusinessInvocationRemoteConfig {
    HybridBusinessInvocationConfigInfo get(String businessInfoKey);
}
