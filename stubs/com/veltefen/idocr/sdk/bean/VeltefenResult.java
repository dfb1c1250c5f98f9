// Stands in for the eID reader SDK's read result (com.veltefen.idocr.sdk.bean.VeltefenResult).
package com.veltefen.idocr.sdk.bean;

public class VeltefenResult {
    public String reqId;

    public String getReqId() {
        return reqId;
    }
}
