// Stands in for the standard cashier's bean ClientRouterParamBean (cashier.bean): client fields of a router request.
package com.meituan.android.cashier.bean;

import java.io.Serializable;
import java.util.Map;

public class ClientRouterParamBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String payToken;
    private String configParam;
    private String tradeNo;
    private Map<String, Object> projectIds;
    private String paySettingStatus;
    private String platform;

    public static ClientRouterParamBean create() {
        return new ClientRouterParamBean();
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setConfigParam(String configParam) {
        this.configParam = configParam;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /** Fills the client's own fields (platform). */
    public void fillDefaults() {
        platform = "android";
    }

    public void setProjectIds(Map<String, Object> projectIds) {
        this.projectIds = projectIds;
    }

    public void setPaySettingStatus(String paySettingStatus) {
        this.paySettingStatus = paySettingStatus;
    }
}
