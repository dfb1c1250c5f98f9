// Stands in for the MTC container's request API payload: what the script asks to fetch.
package com.meituan.android.mtc.api.request;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRequestPayload extends MTCBasePayload {
    public String taskId;
    public String url;
    public String method;
    public com.google.gson.JsonObject header;
    public long timeout;
    public String dataType;
    public String data;
    public String responseType;
    public boolean mtSecuritySign;
    public boolean mtSecuritySiua;
}
