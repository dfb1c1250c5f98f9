/*
 * Holds a result and an error object set at construction and returns them through the Response
 * accessors; both fields are public and can be reassigned.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.Response;

public class BasicResponse implements Response {
    public Object resultValue;
    public Object errorValue;

    public BasicResponse(Object resultValue, Object errorValue) {
        this.resultValue = resultValue;
        this.errorValue = errorValue;
    }

    @Override
    public final Object error() {
        return errorValue;
    }

    @Override
    public final Object result() {
        return resultValue;
    }
}
