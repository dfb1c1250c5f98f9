// Stands in for the MTC container's request API answer: status, headers, cookies and body.
package com.meituan.android.mtc.api.request;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

public class MTCRequestResponsePayload extends MTCBasePayload {
    public int statusCode;
    public com.google.gson.JsonArray cookies;
    public com.google.gson.JsonObject header;
    public String data;

    public MTCRequestResponsePayload(String bid) {
        super(bid);
    }
}
