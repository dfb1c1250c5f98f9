// Stand-in for MSI's getHeadsetStatus request.
package com.meituan.msi.api.audio;

import com.meituan.msi.api.common.MtPrivacyParam;


public class GetHeadsetRequest {
    public int deviceType;
    public int bluetoothTimeout;
    public MtPrivacyParam _mt;
}
