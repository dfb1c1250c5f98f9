// Stands in for the credit-pay product info of a finance payment option (filled by gson; no field is read here).
package com.meituan.android.pay.common.payment.bean;

import java.io.Serializable;

public class CreditPayProductInfoBean implements Serializable {
}
