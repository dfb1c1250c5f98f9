// Stands in for the AB-test SDK's strategy of one test, as the server sends it and the store keeps it.
package com.sankuai.meituan.abtestv2.mode;

import com.meituan.android.turbo.annotations.JsonType;

import java.util.HashMap;

@JsonType
public class ABTestStrategyBean {
    public String app;
    public int bucket;
    public String strategyKey;
    public String layerKey;
    public String testKey;
    public String flowKey;
    public String strategyInfo;
    public String platform;
    public String linkId;
    public boolean canUpdateCache;
    public int layerId;
    public HashMap<String, ABTestStrategyExtraBean> params;
    /** 1: the app reports exposure itself. */
    public int uploadType;
    public String identification;
    public String uploadContent;

    public boolean isUploadByManual() {
        return uploadType == 1;
    }
}
