// Stand-in for MSI's network status answer.
package com.meituan.msi.api.network;

public class GetNetworkStatusResponse {
    public boolean isConnected;
    public boolean isVPNConnected;
    public String networkType;
    public String networkName;
    public int networkQuality;
    public double httpRTT;
    public double tcpRTT;
    public double throughRTT;
}
