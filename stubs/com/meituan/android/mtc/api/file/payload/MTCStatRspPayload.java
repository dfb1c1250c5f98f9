// Stands in for the MTC container's file API payload: the stat answer (one entry or a list for directories).
package com.meituan.android.mtc.api.file.payload;

import com.meituan.android.mtc.api.file.payload.entity.StatRspData;
import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCStatRspPayload<T> extends MTCBasePayload {
    public T stats;

    public MTCStatRspPayload(String bid) {
        super(bid);
    }

    public static class StatRspDirWrapper {
        public String path;
        public StatRspData stats;
    }
}
