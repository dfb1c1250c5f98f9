// Stands in for the pay desk's balance-plus-card payment option from the pay server's answer (filled by gson).
package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.meituan.android.pay.common.payment.bean.BasePayment;
import com.meituan.android.pay.common.payment.data.IBankcardData;

public class BalanceCombinePayment extends BasePayment implements IBankcardData {
}
