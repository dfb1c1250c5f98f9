// Stands in for one installment period from the server's answer (filled by gson; no field is read here).
package com.meituan.android.pay.common.payment.bean.installment;

import java.io.Serializable;

public class Period implements Serializable {
}
