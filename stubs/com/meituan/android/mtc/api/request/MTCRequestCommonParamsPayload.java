// Stands in for the MTC container's request API answer with the common request parameters.
package com.meituan.android.mtc.api.request;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRequestCommonParamsPayload extends MTCBasePayload {
    public String mtDeviceId;
    public int source;
    public String basePlatform;
    public String fingerprint;
    public String mtVersion;
    public String nonce;
    public long ts;
    public String mtApp;
}
