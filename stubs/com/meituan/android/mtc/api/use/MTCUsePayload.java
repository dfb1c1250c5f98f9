// Stands in for the MTC container's use API payload: which host ability to call, for which game, with what data.
package com.meituan.android.mtc.api.use;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCUsePayload extends MTCBasePayload {
    public String key;
    public String gameId;
    public String data;
}
