/*
 * Carries a cashier type and a downgrade URL, serialized under cashier_type and degrade_url; only
 * the type can be changed, and only to native.
 */
package com.meituan.android.hybridcashier.downgrade;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class DowngradeBean implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 173635608834464037L;

    @SerializedName("cashier_type")
    private String cashierType;

    @SerializedName("degrade_url")
    private String degradeUrl;

    public final String getCashierType() {

        return cashierType;
    }

    public final String getDegradeUrl() {

        return degradeUrl;
    }

    public final void setNativeCashierType() {

        cashierType = "native";
    }
}
