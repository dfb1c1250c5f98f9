// Stand-in for MSI's IP address answer.
package com.meituan.msi.api.network;

public class GetIPAddressResponse {
    public String ip;
    public String localip;
    public String netmask;
}
