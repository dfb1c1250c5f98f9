/*
 * Forwards a typed request from the nested page-view component to its child page, either through a
 * callback or by returning the result directly. Both calls fetch the component view from the call
 * context and stop with an error if it is missing. They then pass the child's JSON string reply to
 * ProtocolParser, so only "api" replies produce data.
 */
package com.meituan.msi.container.nested.component.api;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.container.nested.api.InvokeParentParam;
import com.meituan.msi.container.nested.component.MSINestedPageView;
import com.meituan.msi.container.nested.utils.ProtocolParser;

public class MSIPageViewComponentApi implements IMsiApi {

    @MsiApiMethod(
            name = "NestedPageViewContext.invokeChild",
            request = InvokeParentParam.class,
            response = JsonObject.class,
            onUiThread = true)
    public void invokeChild(final InvokeParentParam param, final MsiContext context) {

        // The cast assumes the context's component view is a nested page view; a null view passes
        // the cast and is caught by the check below.
        MSINestedPageView pageView = (MSINestedPageView) context.getComponentView();
        if (pageView == null) {
            context.onError("view find fail", MSIError.createLevel2Error(56995));
            return;
        }
        // The child answers through this callback, so the context is completed from onSuccess or
        // onFail rather than by a return value.
        pageView.invokeChild(param.type, param.requestBody, new ApiCallback<String>() {
            @Override
            public void onSuccess(String jsonString) {
                context.onSuccess(ProtocolParser.parseApiData(param.type, jsonString));
            }

            @Override
            public void onFail(String msg) {
                context.onError(msg, MSIError.createLevel2Error(22222));
            }
        });
    }

    @MsiApiMethod(
            name = "NestedPageViewContext.invokeChildSync",
            request = InvokeParentParam.class,
            response = JsonObject.class,
            onUiThread = true)
    public JsonObject invokeChildSync(final InvokeParentParam param, final MsiContext context) {
        MSINestedPageView pageView = (MSINestedPageView) context.getComponentView();
        if (pageView == null) {
            context.onError("view find fail", MSIError.createLevel2Error(56995));
            return null;
        }
        // This blocks until the child returns its string; a null or empty reply makes the parser
        // return null.
        String result = pageView.invokeChildSync(param.type, param.requestBody);
        return ProtocolParser.parseApiData(param.type, result);
    }
}
