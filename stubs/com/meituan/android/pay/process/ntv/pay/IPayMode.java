// Stands in for the pay desk's pay mode: verify first when needed, else pay.
package com.meituan.android.pay.process.ntv.pay;

public interface IPayMode {
    boolean isNeedVerify();

    void startVerify();

    void startPay();
}
