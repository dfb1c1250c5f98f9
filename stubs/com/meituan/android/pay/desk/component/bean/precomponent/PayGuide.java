// Stands in for the pay desk's guides shown before paying, from the pay server's answer (filled by gson).
package com.meituan.android.pay.desk.component.bean.precomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.model.bean.CommonGuide;

import java.io.Serializable;

public class PayGuide implements Serializable {
    @SerializedName("adjust_credit_guide")
    private AdjustCreditGuide adjustCreditGuide;
    @SerializedName("primary_guide")
    private CommonGuide primaryGuide;
    @SerializedName("secondary_guide")
    private CommonGuide secondaryGuide;
    @SerializedName("default_guide")
    private CommonGuide defaultGuide;

    public AdjustCreditGuide getAdjustCreditGuide() {
        return adjustCreditGuide;
    }

    public CommonGuide getPrimaryGuide() {
        return primaryGuide;
    }

    public CommonGuide getSecondaryGuide() {
        return secondaryGuide;
    }

    public CommonGuide getDefaultGuide() {
        return defaultGuide;
    }
}
