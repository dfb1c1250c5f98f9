// Stand-in for MSI's local IP address answer.
package com.meituan.msi.api.network;

public class GetLocalIPAddressResponse {
    public String ip;
    public String localip;
    public String netmask;
}
