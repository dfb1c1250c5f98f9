/*
 * Deprecated; its text form prints the labels resultStatus, memo and result, each holding the
 * literal null.
 */
package com.meituan.android.paymentchannel;

@Deprecated
public class PayResult {

    @Override
    public final String toString() {
        return "resultStatus={" + null + "};memo={" + null
                + "};result={" + null + "}";
    }
}
