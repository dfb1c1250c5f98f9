// Stands in for the pay result's promotion info (parsed by gson, carried in the result intent).
package com.meituan.android.paycommon.lib.coupon.model;

import java.io.Serializable;

public class Promotion implements Serializable {
    private String finalFeeText;

    /** The promotion (a new one when null) with the final fee text set. */
    public static Promotion withFinalFeeText(Promotion promotion, String finalFeeText) {
        Promotion result = promotion != null ? promotion : new Promotion();
        result.finalFeeText = finalFeeText;
        return result;
    }

    public String getFinalFeeText() {
        return finalFeeText;
    }
}
