/*
 * Bridges an MSI sendRequest call to an MApiService: it finds or reuses a service, builds an
 * MApiRequest from the parameters, runs it and reports back through the callback. A success
 * becomes a SendRequestResponse built from the DPObject result and the headers; each failure goes
 * through notifyFailure as a JSON string with a numeric code, 1401 to 1405, or 500 when the
 * service reports failure.
 */
package com.dianping.mapi.msi;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.mapi.msi.utils.RequestUtils;
import com.dianping.model.SimpleMsg;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.mapi.base.IBaseBizAdaptor;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiMapiSendRequest extends IBaseBizAdaptor {

    /**
     * Expects response.result() to be a DPObject, which onRequestFinish checks first. Data is read
     * from the hashed "data" key; if that is empty, the pieces of a string-array field are joined
     * in order, so ["ab", "cd"] gives "abcd"; if the result is still empty, the hashed "datalist"
     * key is tried.
     */
    public static SendRequestResponse buildResult(MsiMapiSendRequest instance, MApiResponse response) {
        DPObject obj = (DPObject) response.result();
        String data = obj.getString(DPObject.hashKey("data"));
        String[] dataList = obj.getStringArray("fuck64kdatalist");
        if (TextUtils.isEmpty(data)) {
            if (dataList != null && dataList.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String c : dataList) {
                    builder.append(c);
                }
                data = builder.toString();
            } else {
                data = "";
            }
        }
        if (TextUtils.isEmpty(data)) {
            data = obj.getString(DPObject.hashKey("datalist"));
        }
        SendRequestResponse responseData = new SendRequestResponse();
        SendRequestResponse.Result result = new SendRequestResponse.Result();
        result.data = data;
        List<NameValuePair> headersList = response.headers();
        HashMap<String, String> headerMap = new HashMap<>();
        if (headersList != null && headersList.size() > 0) {
            // Headers are flattened into a map, so for a repeated name the last value wins.
            for (Object entry : headersList) {
                NameValuePair pair = (NameValuePair) entry;
                headerMap.put(pair.getName(), pair.getValue());
            }
        }
        result.responseHeaders = headerMap;
        result.statusCode = response.statusCode();
        responseData.result = result;

        return responseData;
    }

    /**
     * With a SimpleMsg, its fields map to errorCode, title, content, flag and data; without one,
     * the status code fills statusCode, errorCode and networkCode. A failing put is only logged,
     * so the JSON may be partial.
     */
    public static String buildErrorJson(MsiMapiSendRequest instance, MApiResponse response) {
        JSONObject object = new JSONObject();
        try {
            SimpleMsg msg = response.message();
            if (msg != null) {
                object.put("statusCode", response.statusCode());
                object.put("errorCode", msg.code);
                object.put("title", msg.title);
                object.put("content", msg.description);
                object.put("flag", msg.limit);
                object.put("data", msg.tag);
            } else {
                object.put("statusCode", response.statusCode());
                object.put("errorCode", response.statusCode());
                object.put("networkCode", response.statusCode());
                object.put("content", "error msg object is null");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public final void sendRequest(MsiCustomContext mCustomContext, SendRequestParam mParam, ICustomCallback<SendRequestResponse> mCallback) {
        MsiMapiInstanceProvider provider = MsiMapiInstanceProvider.SingletonHolder.instance;
        Activity activity = mCustomContext.getActivity();
        // The lookup runs only while no service is cached; the first registered provider is asked
        // with this call's activity, and its service then serves every later call.
        if (provider.mapiService == null) {
            // 通过 Service loader 获取业务方提供的 mapi service
            try {
                List list = ServiceLoader.getServiceInstances(IMapiServiceProvider.class, "common_mapi_service_provider");
                if (list != null && list.size() > 0) {
                    provider.mapiService = ((IMapiServiceProvider) list.get(0)).getMapiService(activity);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
                provider.mapiService = null;
            }
        }
        MApiService inst = provider.mapiService;
        if (inst == null) {
            // Code 1401 when no service was cached and ServiceLoader supplied none.
            notifyFailure(1401, "请调用桥方法前保证 Service loader 可用或手动注入 mapi service", mCallback);
            return;
        }
        MApiRequest mapiRequest;
        try {
            // Parameters that RequestUtils cannot turn into a request are reported as 1402 instead
            // of being thrown to MSI.
            mapiRequest = RequestUtils.buildRequest(mParam);
        } catch (Throwable tr) {
            tr.printStackTrace();
            notifyFailure(1402, "构造 Request 失败: " + tr.getMessage(), mCallback);
            return;
        }

        inst.exec(mapiRequest, (RequestHandler) new RequestHandler<MApiRequest, MApiResponse>() {
            @Override
            public void onRequestFailed(MApiRequest request, MApiResponse response) {
                try {
                    // The error JSON becomes the content of notifyFailure's own JSON, so it
                    // arrives nested as a string under code 500.
                    notifyFailure(500, buildErrorJson(MsiMapiSendRequest.this, response), mCallback);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    notifyFailure(1405, new StringBuilder("回调失败结果失败：").append(tr.getMessage()).toString(), mCallback);
                }
            }

            @Override
            public void onRequestFinish(MApiRequest request, MApiResponse response) {
                try {
                    // A missing or non-DPObject result is 1403; an exception while building the
                    // result or inside onSuccess is reported as 1404.
                    if (response == null || response.result() == null || !(response.result() instanceof DPObject)) {
                        notifyFailure(1403, "Response 格式非法", mCallback);
                    } else {
                        mCallback.onSuccess(buildResult(MsiMapiSendRequest.this, response));
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    notifyFailure(1404, new StringBuilder("回调成功结果失败：").append(tr.getMessage()).toString(), mCallback);
                }
            }
        });

    }

    /**
     * Wraps code and message as JSON with statusCode and content keys and passes that string to
     * onFail along with the same code; a failed put is only logged.
     */
    public final void notifyFailure(int errorCode, String errorMsg, ICustomCallback<SendRequestResponse> mCallback) {
        final JSONObject object = new JSONObject();
        try {
            object.put("statusCode", errorCode);
            object.put("content", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.onFail(errorCode, object.toString());
    }

}
