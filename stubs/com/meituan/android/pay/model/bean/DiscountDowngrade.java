// Stands in for the pay desk's discount downgrade notice from the server's answer (filled by gson): amount and detail rows.
package com.meituan.android.pay.model.bean;

import java.io.Serializable;
import java.util.List;

public class DiscountDowngrade implements Serializable {
    public String tip;
    private float amount;
    private List<DiscountDowngradeDetail> details;

    public float getAmount() {
        return amount;
    }

    public List<DiscountDowngradeDetail> getDetails() {
        return details;
    }
}
