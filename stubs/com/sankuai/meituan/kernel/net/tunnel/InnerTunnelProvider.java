// Stands in for the network kernel's tunnel provider: holds the interceptor the QUIC (Cronet) task hands in for API calls.
package com.sankuai.meituan.kernel.net.tunnel;

import okhttp3.Interceptor;

public class InnerTunnelProvider {
    public static volatile Interceptor interceptor;
}
