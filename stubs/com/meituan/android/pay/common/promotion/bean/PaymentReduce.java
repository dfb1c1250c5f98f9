// Stands in for a payment's reduction info from the server's answer (filled by gson; no field is read here).
package com.meituan.android.pay.common.promotion.bean;

import java.io.Serializable;

public class PaymentReduce implements Serializable {
}
