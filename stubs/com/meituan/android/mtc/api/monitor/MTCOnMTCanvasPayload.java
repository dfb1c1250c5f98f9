// Stands in for the MTC container's custom-monitor payload: the raw parameter text of the call.
package com.meituan.android.mtc.api.monitor;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCOnMTCanvasPayload extends MTCBasePayload {
    public String param;

    public MTCOnMTCanvasPayload(String bid, String param) {
        super(bid);
        this.param = param;
    }
}
