/*
 * Empty class whose only constructor throws, so any instantiation fails.
 */
package com.meituan.android.pay.model;

public class PayErrorCode {

    public PayErrorCode() {
        throw new UnsupportedOperationException();
    }

}
