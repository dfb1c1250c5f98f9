// Stands in for the switch of a promotion label (whether the user turned the label's discount on: 1 on, 0 off).
package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelSwitch implements Serializable {
    @SerializedName("check")
    public int check;
}
