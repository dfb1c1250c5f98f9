/*
 * Pairs a value with a status code; isSuccess treats status 0, the initial default, as success.
 */
package com.sankuai.xm.base.tinyorm;

public class ResultValue<T> {
    public int status;
    public T value;

    public ResultValue() {
        this.value = null;
    }

    public ResultValue(T value) {
        this.value = value;
    }

    public final boolean isSuccess() {
        return 0 == status;
    }
}
