// Stands in for the MTC container's request API payload naming the task to abort.
package com.meituan.android.mtc.api.request;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRequestTaskAbortPayload extends MTCBasePayload {
    public String taskId;
}
