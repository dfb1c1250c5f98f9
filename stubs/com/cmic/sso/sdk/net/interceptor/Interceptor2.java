// Stand-in for China Mobile's one-key-login SDK interceptor: one link of the request chain.
package com.cmic.sso.sdk.net.interceptor;

import com.cmic.sso.sdk.AuthParams;
import com.cmic.sso.sdk.net.request.Request2;
import com.cmic.sso.sdk.net.response.Callback2;

public interface Interceptor2 {
    void intercept(Request2 request, Callback2 callback, AuthParams auth);
}
