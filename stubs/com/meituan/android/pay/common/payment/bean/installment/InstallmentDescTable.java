// Stands in for the pay desk's installment rate table row (filled by gson from the server's answer).
package com.meituan.android.pay.common.payment.bean.installment;

import java.io.Serializable;

public class InstallmentDescTable implements Serializable {
    private String firstColumnText;
    private String secondColumnText;
    private String thirdColumnText;

    public String getFirstColumnText() {
        return firstColumnText;
    }

    public String getSecondColumnText() {
        return secondColumnText;
    }

    public String getThirdColumnText() {
        return thirdColumnText;
    }
}
