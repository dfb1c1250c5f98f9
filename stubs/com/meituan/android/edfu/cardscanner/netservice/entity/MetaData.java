// Stands in for the card scanner SDK's request metadata.
package com.meituan.android.edfu.cardscanner.netservice.entity;

public class MetaData {
    public String businessID;

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }
}
