// Stands in for the Metrics SDK's React Native page marker of a response: which bundle and component the page runs.
package com.meituan.metrics.laggy.respond.model;

public class SingleRespondLaggyModel {
    public String mrnName;
    public String mrnBiz;
    public String mrnComponent;
    public String mrnBundleVersion;
}
