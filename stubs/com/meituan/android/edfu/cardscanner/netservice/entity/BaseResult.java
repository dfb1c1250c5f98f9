// Stands in for the card scanner SDK's server reply: code, message and result.
package com.meituan.android.edfu.cardscanner.netservice.entity;

public class BaseResult<T> {
    public int code;
    public String message;
    public T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
