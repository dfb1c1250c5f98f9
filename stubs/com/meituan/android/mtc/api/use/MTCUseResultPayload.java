// Stands in for the MTC container's use API answer carrying the ability's result.
package com.meituan.android.mtc.api.use;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCUseResultPayload extends MTCBasePayload {
    public String data;

    public MTCUseResultPayload(String bid, String data) {
        super(bid);
        this.data = data;
    }
}
