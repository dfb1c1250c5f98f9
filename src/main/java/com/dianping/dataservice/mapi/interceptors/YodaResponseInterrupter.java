/*
 * Decides whether a finished MApi response is taken over instead of being delivered normally. With
 * risk available, the risk component's response interceptor decides. Otherwise a status 452
 * response (only when popEnabled is set and the request enables Yoda) or any status 418 response
 * is parsed as JSON. On code 406 it starts a YodaConfirm check: success re-executes the request,
 * while an error or cancel reports failure. Every true result has already failed the handler or
 * started a check whose listener will report to it; false leaves the response to the normal path.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.meituan.android.risk.mapi.interceptors.RiskMapiResponseInterceptor;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class YodaResponseInterrupter implements MapiInterceptorManager.MapiResponseInterrupter {
    public final RiskMapiResponseInterceptor riskResponseInterceptor;
    public final Context context;

    public YodaResponseInterrupter(Context context) {
        this.context = context;
        this.riskResponseInterceptor = new RiskMapiResponseInterceptor(context);
    }

    @Override
    public final boolean shouldInterruptMapiResponse(MApiService service, MApiRequest request, RequestHandler responseHandler, MApiResponse response) {
        if (MapiConfig.getInstance().isRiskAvailable()) {
            // delegate to the risk component when it is enabled.
            return this.riskResponseInterceptor.shouldInterruptMapiResponse(service, request, responseHandler, response);
        }

        // Only this branch checks popEnabled and enableYoda; the 418 branch checks neither.
        if (response.statusCode() == 452 && MapiConfig.getInstance().popEnabled && request.enableYoda()) {
            try {
                // A missing customData object or code key throws JSONException; a missing
                // requestCode yields an empty string.
                JSONObject responseObject = new JSONObject(response.message().json);
                final String modelType = responseObject.getJSONObject("customData").optString("requestCode");
                // This branch reads "code", while the 418 branch reads "yodaCode".
                if (responseObject.getInt("code") == 406) {
                    YodaConfirm.interceptConfirm(context, modelType, new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String s, String s1) {
                            // A passed check resends the same request with the original handler,
                            // so the handler gets the retry's outcome, not this response.
                            service.exec(request, responseHandler);
                        }

                        @Override
                        public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                            // Both onError and onCancel fail the request with the original
                            // response.
                            responseHandler.onRequestFailed(request, response);
                        }

                        @Override
                        public void onCancel(String s) {
                            responseHandler.onRequestFailed(request, response);
                        }
                    });

                } else {
                    // Any code other than 406 fails the request at once, with no verification.
                    responseHandler.onRequestFailed(request, response);
                }

                // Returns without waiting for the listener; the handler is told later through its
                // callbacks.
                return true;
            } catch (JSONException e) {
                // A response that cannot be parsed still counts as handled, and the handler is
                // told it failed.
                e.printStackTrace();
                responseHandler.onRequestFailed(request, response);
                return true;
            }

        } else if (response.statusCode() == 418) {
            try {
                JSONObject responseObject = new JSONObject(response.message().json);
                final String modelType = responseObject.getJSONObject("customData").optString("requestCode");
                // Same flow as the 452 branch, but the code comes from the "yodaCode" key.
                if (responseObject.getInt("yodaCode") == 406) {
                    YodaConfirm.interceptConfirm(context, modelType, new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String s, String s1) {
                            service.exec(request, responseHandler);
                        }

                        @Override
                        public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                            responseHandler.onRequestFailed(request, response);
                        }

                        @Override
                        public void onCancel(String s) {
                            responseHandler.onRequestFailed(request, response);
                        }
                    });

                } else {
                    responseHandler.onRequestFailed(request, response);
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                responseHandler.onRequestFailed(request, response);
                return true;
            }
        }

        // Reached for every other status, and for 452 when popEnabled is off or the request
        // disables Yoda.
        return false;
    }
}
