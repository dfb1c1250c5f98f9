// Stands in for the standard cashier's server bean NoPswGuide (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class NoPswGuide implements Serializable {
    private static final long serialVersionUID = 1L;
    @com.google.gson.annotations.SerializedName("show")
    private boolean show;

    /** Whether the no-password guide is to be shown (false without a guide). */
    public static boolean shouldShow(NoPswGuide guide) {
        return guide != null && guide.show;
    }
}
