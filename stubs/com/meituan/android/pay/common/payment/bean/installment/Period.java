// Stands in for one installment period from the server's answer (filled by gson); the user's choice marks it selected.
package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Period implements Serializable {
    @SerializedName("selected")
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
