// Stands in for the pay desk's payment option of a pay page from the pay server's answer (filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.pay.common.payment.data.IBankcardData;

public class Payment extends BasePayment implements IBankcardData {
}
