// Stand-in for MSI's network time answer.
package com.meituan.msi.api.time;

public class GetNetworkTimeResponse {
    public long timestamp;
}
