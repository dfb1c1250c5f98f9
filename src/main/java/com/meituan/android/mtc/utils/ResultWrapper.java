/*
 * Holds the one value, possibly null, that a producer emits per execution.
 */
package com.meituan.android.mtc.utils;

class ResultWrapper {
    public Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }
}
