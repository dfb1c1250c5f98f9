// Stands in for the standard cashier's pay-url response bean (cashier.model.bean.MTPaymentURL).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class MTPaymentURL implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
