/*
 * Request for invokeParent and invokeParentSync; both fields are required, and type must be "api"
 * or "event".
 */
package com.meituan.msi.container.nested.api;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 调用父容器的method
 */
@MsiSupport
public class InvokeParentParam {
    @MsiParamChecker(in = {"api", "event"}, required = true)
    public String type;
    @MsiParamChecker(required = true)
    public JsonObject requestBody;
}
