// Stands in for the standard cashier's retention-dialog submit payload (cashier.model.bean.SubmitData).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class SubmitData implements Serializable {
    private static final long serialVersionUID = 1L;
}
