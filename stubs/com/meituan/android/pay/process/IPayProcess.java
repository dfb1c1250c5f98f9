// Stands in for the pay SDK's step of a native pay flow: the pay page hands each step the pay server's answer.
package com.meituan.android.pay.process;

public interface IPayProcess {
    String getTag();

    void destroy();

    void flow(Object params);
}
