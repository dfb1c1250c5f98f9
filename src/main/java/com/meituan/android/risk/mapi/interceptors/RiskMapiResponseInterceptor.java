/*
 * Inspects each MAPI response as it arrives. It reports malformed responses and selected HTTP
 * error codes to monitoring, then builds an MtsiInfo from the status code and, when the response
 * asks for it, from the JSON body. For a 452 or 418 verification response that carries code 406
 * and a requestCode, it opens a Yoda confirmation and keeps the listener in yodaListeners. On
 * success that listener re-executes the same request on the main thread after one second; on error
 * or cancel it fails the request with the original response. The method returns true only on the
 * 452 and 418 paths.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.interceptors.MapiInterceptorManager;
import com.dianping.dataservice.mapi.utils.YodaConfig;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.risk.mapi.bean.MtsiInfo;
import com.meituan.android.risk.mapi.monitor.report.RiskCommonReport;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为验证 MapiResponseInterceptor
 */
public class RiskMapiResponseInterceptor implements MapiInterceptorManager.MapiResponseInterrupter {

    /**
     * Context handed to YodaConfirm when a confirmation is opened.
     */
    public final Context context;
    /**
     * Pending Yoda listeners keyed by requestCode; an entry stays until one of its callbacks
     * removes the key it receives as its first argument.
     */
    public HashMap<String, YodaResponseListener> yodaListeners;
    /**
     * Bound to the main looper, so the delayed retries of an intercepted request run on the main
     * thread.
     */
    public Handler mainHandler;

    public RiskMapiResponseInterceptor(Context context) {
        this.context = context;
        this.yodaListeners = new HashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final boolean shouldInterruptMapiResponse(final MApiService service, final MApiRequest request, final RequestHandler handler, final MApiResponse response) {

        // A null response is only reported and passed through; nothing below runs.
        if(null == response){
            RiskCommonReport.reportWithUrl("risk_response_bad", 900, null != request?request.url():"");
            return false;
        } else {
            // Flags responses with no header list, or with a 400+ status and no result, but still
            // goes on to process them.
            if(response.headers() == null || (response.statusCode()>=400 && response.result() == null)){
                RiskCommonReport.reportWithUrl("risk_response_bad", 900, null != request?request.url():"");
            }

            // http响应错误码上报
            String url = null != request ? request.url() : "";
            // errType 0 means nothing is reported; each handled status maps to its own code, e.g.
            // 414 becomes 1414.
            int errType = 0;
            switch(response.statusCode()){
                case 414:
                    errType = 1414;
                    break;
                case 302:
                    errType = 1302;
                    break;
                case 403:
                    // A 403 defaults to 14031 and is refined from its headers below; if the header
                    // list is null it stays 14031.
                    errType = 14031;
                    // An exception while scanning leaves errType at 14031, because errType is only
                    // overwritten after the loop finishes.
                    try{
                        List<NameValuePair> headers = response.headers();
                        if(headers != null){
                            int forbiddenType = 14031;
                            // The loop does not stop at a match, so the last marker header in the
                            // list decides: a 403 whose last marker is X-Forbid-Reason reports
                            // 14030, and one whose last marker is X-UFE-Forbidden reports 1403.
                            // Only these two spellings of each name are matched.
                            for (NameValuePair header : headers) {
                                if(header == null){
                                    continue;
                                }
                                if("x-ufe-forbidden".equals(header.getName())||"X-UFE-Forbidden".equals(header.getName())){
                                    forbiddenType = 1403;
                                } else if("x-forbid-reason".equals(header.getName()) || "X-Forbid-Reason".equals(header.getName())){
                                    forbiddenType = 14030;
                                }
                            }
                            errType = forbiddenType;
                        }
                    } catch (Exception e){
                        // do nothing
                    }
                    break;
                case 418:
                    errType = 1418;
                    break;
                case 431:
                    errType = 1431;
                    break;
                default:
                    break;
            }
            if(errType != 0) {
                RiskCommonReport.reportWithUrl("risk_http_error_code", errType, url);
            }

            // flag starts as the HTTP status and, on every path that yields a non-null result,
            // ends equal to it, so the 452 and 418 tests below are tests on the status code.
            MtsiInfo responseMtsiInfo = new MtsiInfo();
            responseMtsiInfo.flag = response.statusCode();
            if (responseMtsiInfo.flag == 452) {
                try {
                    // For 452 the body is read as JSON directly, without checking sec-yoda-check
                    // or Content-Type.
                    JSONObject obj = new JSONObject(response.message().json);
                    JSONObject customData = obj.optJSONObject("customData");
                    if (customData != null) {
                        // requestCode is assigned before code is read, so a body without a numeric
                        // code can still leave requestCode set when the JSONException skips the
                        // rest.
                        responseMtsiInfo.requestCode = customData.optString("requestCode");
                    }
                    responseMtsiInfo.code = obj.getInt("code");
                } catch (JSONException e) {
                    // do nothing
                }
            } else {
                try{
                    // yodaCheck starts empty, so a missing header compares unequal to true instead
                    // of throwing on null.
                    String yodaCheck = "";
                    String contentType = null;
                    List<NameValuePair> headers = response.headers();
                    if(headers != null){
                        for (NameValuePair header : headers){
                            if(header == null){
                                continue;
                            }
                            // 标识是否拦截响应返回body
                            if(header.getName().equalsIgnoreCase("sec-yoda-check")){
                                yodaCheck = header.getValue();
                            }
                            if(header.getName().equalsIgnoreCase("Content-Type")) {
                                contentType = header.getValue();
                            }
                        }
                    }

                    // The body is parsed only when sec-yoda-check is true and Content-Type is
                    // absent, empty or contains the JSON content type; otherwise responseMtsiInfo
                    // keeps only its flag.
                    if(yodaCheck.equalsIgnoreCase("true")){
                        if(TextUtils.isEmpty(contentType) || contentType.contains(DFPConfigs.getContentType(ContentType.application_json))) {
                            // parseFromJson may return null, which replaces the status-only object
                            // and leads to the failure report below.
                            responseMtsiInfo = MtsiInfo.parseFromJson(response.message().json);
                            if (null != responseMtsiInfo) {
                                responseMtsiInfo.flag = response.statusCode();
                            }
                        }
                    }
                } catch (Exception e){
                    // do nothing
                }
            }

            // Reached only when parsing returned null; the response then passes through untouched.
            if (responseMtsiInfo == null) {
                RiskCommonReport.reportValue("risk_parse_mtsi_fail", 0, 100);
                return false;
            }

            // A 452 is taken over only if both the global Yoda switch and the request's own
            // enableYoda allow it; otherwise it falls to the 418 test, fails it and is passed
            // through.
            if (responseMtsiInfo.flag == 452 && YodaConfig.a().b() && request.enableYoda()) {
                // Only code 406 with a non-empty requestCode opens a confirmation; any other 452
                // here is reported and failed with the original response.
                if (responseMtsiInfo.code == 406 && !TextUtils.isEmpty(responseMtsiInfo.requestCode)) {
                    YodaResponseListener listener = new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String s, String s1) {
                            if(null != mainHandler) {
                                // The retry sends the same request with the same handler again
                                // after 1000 ms on the main thread.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (service != null) {
                                            service.exec(request, handler);
                                        }
                                    }
                                }, 1000);
                            }
                            if(null != yodaListeners) {
                                yodaListeners.remove(s);
                            }
                        }

                        @Override
                        public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                            if(handler!=null){
                                // Error and cancel both hand the original 452 response to the
                                // handler as a failure.
                                handler.onRequestFailed(request, response);
                            }
                            if(null != yodaListeners) {
                                yodaListeners.remove(s);
                            }
                        }

                        @Override
                        public void onCancel(String s) {
                            if(handler!=null){
                                handler.onRequestFailed(request, response);
                            }
                            if(null != yodaListeners) {
                                yodaListeners.remove(s);
                            }
                        }
                    };
                    YodaConfirm.interceptConfirm(this.context, responseMtsiInfo.requestCode, listener);
                    // The map entry holds a reference to the listener while the confirmation is
                    // open.
                    yodaListeners.put(responseMtsiInfo.requestCode, listener);
                } else {
                    RiskCommonReport.reportValue("risk_parse_mtsi_fail", 0, 100);
                    handler.onRequestFailed(request, response);
                }
                // Returns true for every 452 that reaches this branch, whether or not a
                // confirmation was started.
                return true;
            } else if (responseMtsiInfo.flag == 418) {
                // The 418 path also needs readyState native and skips the YodaConfig and
                // enableYoda checks; in this method readyState is assigned only by parseFromJson.
                if (responseMtsiInfo.code == 406 && "native".equals(responseMtsiInfo.readyState) && !TextUtils.isEmpty(responseMtsiInfo.requestCode)) {
                    YodaResponseListener listener = new YodaResponseListener() {
                        // Same callbacks as the 452 path: retry after 1000 ms on success, fail
                        // with the original response on error or cancel, and drop the stored
                        // listener in each case.
                        @Override
                        public void onYodaResponse(String s, String s1) {
                            if(null != mainHandler) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (service != null) {
                                            service.exec(request, handler);
                                        }
                                    }
                                }, 1000);
                            }
                            if(null != yodaListeners) {
                                yodaListeners.remove(s);
                            }
                        }

                        @Override
                        public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                            if(handler!=null){
                                handler.onRequestFailed(request, response);
                            }
                            if(null != yodaListeners) {
                                yodaListeners.remove(s);
                            }
                        }

                        @Override
                        public void onCancel(String s) {
                            if(handler!=null){
                                handler.onRequestFailed(request, response);
                            }
                            if(null != yodaListeners) {
                                yodaListeners.remove(s);
                            }
                        }
                    };
                    YodaConfirm.interceptConfirm(this.context, responseMtsiInfo.requestCode, listener);
                    yodaListeners.put(responseMtsiInfo.requestCode, listener);
                } else {
                    RiskCommonReport.reportValue("risk_parse_mtsi_fail", 0, 100);
                    handler.onRequestFailed(request, response);
                }
                // As with 452, any 418 is consumed here even when no confirmation was opened.
                return true;
            }
        }
        // Any other status, or a 452 with Yoda disabled, is passed through after the reports
        // above.
        return false;
    }

}
