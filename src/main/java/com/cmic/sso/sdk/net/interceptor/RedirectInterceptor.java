/*
 * Sends a request to the next interceptor and acts on the answer: it follows 301/302 redirects
 * with GET requests and retries failures. If an early redirect carries a pplocation header, that
 * URL is kept in the shared RedirectState. The next non-redirect response body is then posted to
 * it before the caller hears anything. Each follow-up re-enters proceed with the same caller
 * callback and auth, so the loop runs until a plain response reaches the caller or retries run
 * out.
 */
package com.cmic.sso.sdk.net.interceptor;

import android.text.TextUtils;

import com.cmic.sso.sdk.AuthParams;
import com.cmic.sso.sdk.net.RedirectState;
import com.cmic.sso.sdk.net.params.GetRequest;
import com.cmic.sso.sdk.net.params.PostRequest;
import com.cmic.sso.sdk.net.request.Request2;
import com.cmic.sso.sdk.net.response.Callback2;
import com.cmic.sso.sdk.net.response.Response2;
import com.cmic.sso.sdk.net.response.Result;
import com.cmic.sso.sdk.utils.Logger2;
import com.cmic.sso.sdk.utils.ReportUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedirectInterceptor implements Interceptor2 {

    /**
     * Shared by every hop of this interceptor, so a saved ppLocation and the last redirect
     * location outlive the request that set them.
     */
    public final RedirectState redirectState = new RedirectState();
    public Interceptor2 next;
    /**
     * Replaced on every proceed call, so it only holds the callback of the latest hop.
     */
    public Callback2 redirectCallback;

    @Override
    public final void intercept(Request2 request, Callback2 callback, AuthParams auth) {
        proceed(request, callback, auth);
    }

    public final void proceed(final Request2 request, final Callback2 callback, final AuthParams auth) {
        // With no next interceptor nothing is sent and the caller's callback is never invoked.
        if (next != null) {
            redirectCallback = new Callback2() {
                @Override
                public void onResponse(Response2 response) {
                    int code = response.code;
                    // 301/302 重定向
                    if (code == 302 || code == 301) {
                        Map<String, List<String>> headers = response.headers;
                        // A missing header map is treated as empty so the lookups below return
                        // null instead of throwing.
                        if (headers == null) {
                            headers = new HashMap<>();
                        }
                        // Only the first pplocation seen is kept; later redirects cannot replace
                        // it until it is cleared after the POST.
                        if (TextUtils.isEmpty(redirectState.ppLocation)) {
                            List<String> ppLocations = headers.get("pplocation");
                            if (ppLocations != null && ppLocations.size() > 0) {
                                redirectState.ppLocation = ppLocations.get(0);
                            }
                        }
                        ReportUtils.setResponseCode(auth, String.valueOf(response.code));
                        List<String> locations = headers.get("Location");
                        // Falls back to the lower-case key, since a header map may store the name
                        // either way.
                        if (locations == null || locations.isEmpty()) {
                            locations = headers.get("Location".toLowerCase());
                        }
                        // The assignment inside the condition stores the first Location value even
                        // when the emptiness check then fails; if no Location list exists, the
                        // previous location stays in place and is used below.
                        if (locations != null && locations.size() > 0
                                && !TextUtils.isEmpty(redirectState.location = locations.get(0))) {
                            // Operator type defaults to "0"; "2" and "3" each select their own
                            // report interface name, and any other value reports NONE.
                            String operatorType = auth.getStringOrDefault("operatortype", "0");
                            if ("2".equals(operatorType)) {
                                ReportUtils.setInterfaceType(auth, "getUnicomMobile");
                            } else if ("3".equals(operatorType)) {
                                ReportUtils.setInterfaceType(auth, "getTelecomMobile");
                            } else {
                                ReportUtils.setInterfaceType(auth, "NONE");
                            }
                        }
                        Logger2.debug("Location", redirectState.location);
                        // The follow-up GET reuses the original request's headers and tag.
                        GetRequest getRequest = new GetRequest(request.requestBody.getHeader());
                        Request2 redirected = redirectState.createRequest(redirectState.location, request.tag, "GET", getRequest);
                        // Keeps the follow-up bound to the same Network as the request it came
                        // from.
                        redirected.network = request.network;
                        proceed(redirected, callback, auth);
                    } else if (!TextUtils.isEmpty(redirectState.ppLocation)) {
                        String operatorType = auth.getStringOrDefault("operatortype", "0");
                        if ("2".equals(operatorType)) {
                            ReportUtils.setInterfaceType(auth, "getNewUnicomPhoneNumberNotify");
                        } else if ("3".equals(operatorType)) {
                            ReportUtils.setInterfaceType(auth, "getNewTelecomPhoneNumberNotify");
                        } else {
                            ReportUtils.setInterfaceType(auth, "NONE");
                        }
                        ReportUtils.setResponseCode(auth, String.valueOf(response.code));
                        String body = response.body;
                        PostRequest postRequest = new PostRequest(request.requestBody.getHeader(),
                                body == null ? "" : body);
                        postRequest.userCapaid = auth.getString("userCapaid");
                        // Login type 3 always sends "pre"; any other login type sends "pre" when
                        // isRisk is set and "authz" otherwise.
                        if (auth.getInt("logintype") != 3) {
                            if (auth.getBoolean("isRisk")) {
                                postRequest.authType = "pre";
                            } else {
                                postRequest.authType = "authz";
                            }
                        } else {
                            postRequest.authType = "pre";
                        }
                        Request2 r = redirectState.createRequest(redirectState.ppLocation, request.tag, "POST", postRequest);
                        r.network = request.network;
                        // Cleared before proceeding, so the response to this POST falls through to
                        // the caller instead of being posted again.
                        redirectState.ppLocation = null;
                        proceed(r, callback, auth);
                    } else {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onFailure(Result result) {
                    // 最多重试两次
                    if (request.retryCount++ < 2) {
                        Logger2.info("RetryAndRedirectInterceptor", new StringBuilder("retry: ").append(request.url).toString());
                        proceed(request, callback, auth);
                    } else {
                        callback.onFailure(result);
                    }
                }
            };
            // An invalid request fails with code 200025 without reaching the next interceptor.
            if (request.isValid()) {
                next.intercept(request, redirectCallback, auth);
            } else {
                callback.onFailure(Result.of(200025));
            }
        }
    }
}
