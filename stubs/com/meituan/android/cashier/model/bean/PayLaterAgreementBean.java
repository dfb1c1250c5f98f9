// Stands in for the standard cashier's server bean PayLaterAgreementBean (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class PayLaterAgreementBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
