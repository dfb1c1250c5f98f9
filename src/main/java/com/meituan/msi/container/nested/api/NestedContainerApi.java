/*
 * MSI API methods that let a nested child container reach its host. invokeParent and
 * invokeParentSync forward a typed request to the invoker taken from the MsiContext, going through
 * InvokerHelper. They convert the string reply with ProtocolParser.parseApiData. preloadNestedPage
 * starts a child-page preload of the requested type from the current activity. Failures come back
 * through the context as MSI errors.
 */
package com.meituan.msi.container.nested.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.container.nested.bean.MSINestedPreloadChildPageParam;
import com.meituan.msi.container.nested.core.InvokerHelper;
import com.meituan.msi.container.nested.core.MSINestedHelper;
import com.meituan.msi.container.nested.utils.ProtocolParser;
import com.meituan.msi.log.ApiLog;

import java.util.Collections;
import java.util.Map;

public class NestedContainerApi implements IMsiApi {

    @MsiApiMethod(name = "invokeParent", request = InvokeParentParam.class, response = JsonObject.class)
    public void invokeParent(final InvokeParentParam param, final MsiContext context) {
        IMSIInvoker parentInvoker = context.getInvoker();
        // No child page is passed here, and the extra params are empty.
        InvokerHelper.callInvoker(
                null,
                parentInvoker,
                param.type,
                param.requestBody,
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply string is parsed according to param.type, which the checker
                        // limits to "api" or "event".
                        context.onSuccess(ProtocolParser.parseApiData(param.type, s));
                    }

                    @Override
                    public void onFail(String errMsg) {
                        try {
                            JsonObject errorJsonObject;
                            // A message that is not a JSON object becomes an empty object, so
                            // every field below falls back to its default.
                            try {
                                errorJsonObject = new JsonParser().parse(errMsg).getAsJsonObject();
                            } catch (Exception e) {
                                errorJsonObject = new JsonObject();
                            }

                            // The defaults are status 500, errno 20001 and the raw message; for
                            // example, {"code":404,"msg":"x"} yields status 404, errno 20001 and
                            // message "x".
                            int statusCode = 500;
                            if (errorJsonObject.has("code")) {
                                statusCode = errorJsonObject.get("code").getAsInt();
                            }

                            int errno = 20001;
                            if (errorJsonObject.has("errno")) {
                                errno = errorJsonObject.get("errno").getAsInt();
                            }

                            String errmsg = errMsg;
                            if (errorJsonObject.has("msg")) {
                                errmsg = errorJsonObject.get("msg").getAsString();
                            }

                            context.onError(statusCode, errmsg, MSIError.createLevel2Error(errno));
                        } catch (Exception e) {
                            context.onError(errMsg, MSIError.createLevel2Error(20001));
                        }
                    }
                },
                Collections.<String, String>emptyMap());
    }

    @MsiApiMethod(name = "invokeParentSync", request = InvokeParentParam.class, response = JsonObject.class)
    public JsonObject invokeParentSync(final InvokeParentParam param, final MsiContext context) {
        IMSIInvoker parentInvoker = context.getInvoker();
        // Returns the parent's synchronous result, parsed the same way as the async success reply.
        String result = InvokerHelper.callInvokerSync(
                null,
                parentInvoker,
                param.type, param.requestBody,
                Collections.<String, String>emptyMap());
        return ProtocolParser.parseApiData(param.type, result);
    }

    @MsiApiMethod(name = "preloadNestedPage", request = PreloadNestedPageParam.class, response = JsonObject.class)
    public void preloadNestedPage(final PreloadNestedPageParam param, final MsiContext context) {
        Activity activity = context.getActivity();
        // Without an activity the preload cannot start, and the call fails with level-1 errno
        // 58999.
        if (null == activity) {
            context.onError("activity is null", MSIError.createLevel1Error(58999));
            return;
        }

        String mFrom = param.step;
        Map<String, Object> mExtraData = param.extra;

        // The request's extra map becomes the preload param; it is null when the request omits
        // extra.
        MSINestedPreloadChildPageParam childPageParam = new MSINestedPreloadChildPageParam(mExtraData);

        ApiLog.e("api call preloadNestedPage");
        MSINestedHelper.preload(activity, param.type, childPageParam, new IMSINestedPreLoadResultCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                context.onSuccess(data);
            }

            @Override
            public void onFail(int error, String msg) {
                // Code and message are joined with no separator: 10003 and "no subcontainers" give
                // "10003no subcontainers". The errno here is always 20001.
                context.onError(error + msg, MSIError.createLevel1Error(20001));
            }
        });
    }

}
