/*
 * Turns a raw string request into an ApiRequest. parseRequest checks the input, parses its body as
 * JSON into a GsonApiRequest, and attaches the raw body and start times. createApiRequest builds
 * an empty request bound to a container context.
 */
package com.meituan.msi.parser;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.util.ParamChekUtil;

/**
 * 根据string格式请求参数，解析成标准MSI Request
 */
public class StringRequestParser {
    public static ApiRequest createApiRequest(ApiPortal.InnerContext containerContext) {
        ApiRequest request = new GsonApiRequest();
        request.setContainerContext(containerContext);
        // The request starts with no callback attached.
        request.setApiCallback(null);
        return request;
    }

    /**
     * 根据Sting类型请求参数，解析成{@link ApiRequest}
     * @param requestBody  string类型请求参数
     * @return  ApiRequest
     * @throws ApiException ApiException
     */
    public static ApiRequest parseRequest(@Nullable StringRequestData requestBody) throws ApiException {
        // Both a monotonic and a wall-clock start time are taken before checking and parsing, so
        // the recorded start includes parsing time; both go to the request through setExtra.
        long bizStartTimeElapsed = SystemClock.elapsedRealtime();
        long bizStartTimeStamp = System.currentTimeMillis();
        //参数检查和解析
        if (requestBody == null || requestBody.body == null) {
            // 请求参数错误，抛出异常
            throw new ApiException(400, "params is empty");
        }
        // A null parse result counts as malformed input and is reported below as a 400 error, the
        // same status as an absent body.
        ApiRequest request = (ApiRequest) ParamChekUtil.parseJson(requestBody.body, GsonApiRequest.class);
        if (request != null) {
            // 原始请求数据赋值
            request.setOriginRequestData(requestBody.body);
            request.setExtra(requestBody, bizStartTimeElapsed, bizStartTimeStamp);
            return request;
        } else {
            // 请求参数错误，抛出异常
            throw new ApiException(400, "fail to parse params");
        }
    }

}
