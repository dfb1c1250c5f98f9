/*
 * Holds one label id string parsed from the JSON key label_id; it stays null when the key is
 * absent.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PromoInfoBankLabel implements Serializable {

    private static final long serialVersionUID = -2518487989597303837L;

    @SerializedName("label_id")
    private String labelId;

    public final String getLabelId() {
        return labelId;
    }
}
