// Stands in for one part of a combined payment (name and amount text; filled by gson).
package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CombineDetailItem implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("amount")
    private String amount;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
