// Stands in for the MTC container's send-event payload: event name and its JSON parameters.
package com.meituan.android.mtc.api.sendEvent;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCSendEventPayload extends MTCBasePayload {
    public String eventName;
    public String bizParams;
}
