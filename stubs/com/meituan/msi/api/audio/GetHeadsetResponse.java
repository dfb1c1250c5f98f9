// Stand-in for MSI's getHeadsetStatus result.
package com.meituan.msi.api.audio;

public class GetHeadsetResponse {
    public boolean isConnected;
    public String deviceName;
}
