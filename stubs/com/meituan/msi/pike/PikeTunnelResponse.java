// Stand-in for MSI's Pike tunnel state answer.
package com.meituan.msi.pike;

public class PikeTunnelResponse {
    public boolean isReady;
}
