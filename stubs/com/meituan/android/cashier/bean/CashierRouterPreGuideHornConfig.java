// Stands in for the standard cashier's bean CashierRouterPreGuideHornConfig (cashier.bean).
package com.meituan.android.cashier.bean;

import java.io.Serializable;

public class CashierRouterPreGuideHornConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    @com.google.gson.annotations.SerializedName("product_type")
    private String productType;
    @com.google.gson.annotations.SerializedName("downgrade_type")
    private String downgradeType;
    @com.google.gson.annotations.SerializedName("downgrade_message")
    private String downgradeMessage;

    public String getProductType() {
        return productType;
    }

    public String getDowngradeType() {
        return downgradeType;
    }

    public String getDowngradeMessage() {
        return downgradeMessage;
    }
}
