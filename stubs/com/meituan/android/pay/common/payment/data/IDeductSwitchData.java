// Stands in for the pay desk's view of a deduction that the user can switch on or off.
package com.meituan.android.pay.common.payment.data;

public interface IDeductSwitchData {
    String getDeductName();

    boolean isSwitchOn();
}
