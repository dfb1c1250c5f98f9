/*
 * A payment entry, extending MTPayment, that also carries credit pay product details from the
 * credit_pay_product_info key; the getter returns null when that key is absent.
 */
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

@JsonBean
public class FinanceServiceBean extends MTPayment {

    private static final long serialVersionUID = -2508216548367146348L;
    @SerializedName("credit_pay_product_info")
    private CreditPayProductInfoBean creditProductInfo;

    public final CreditPayProductInfoBean getCreditProductInfo() {
        return creditProductInfo;
    }
}
