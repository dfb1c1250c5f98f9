// Stands in for the pay desk's discount data of a pay page.
package com.meituan.android.pay.common.payment.data;

public interface IDiscount {
}
