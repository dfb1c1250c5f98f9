// Stands in for the pay SDK's failure detail of a payment attempt.
package com.meituan.android.paybase.moduleinterface.payment;

import java.io.Serializable;

public class PayFailInfo implements Serializable {
    public String errorCode;
    public String errorMsg;
    public String msg;
    public String extra;
}
