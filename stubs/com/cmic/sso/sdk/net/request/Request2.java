// Stand-in for China Mobile's one-key-login SDK request: url, method, body, the network to send it on and its retry count.
package com.cmic.sso.sdk.net.request;

import android.net.Network;
import android.text.TextUtils;

import com.cmic.sso.sdk.net.params.GetRequest;

public class Request2 {
    public final String url;
    public final String tag;
    public final String method;
    public final GetRequest requestBody;
    public Network network;
    public int retryCount;
    /** Whether the request must go over the mobile data network found by NetworkHelper. */
    public boolean needWifi;

    public Request2(String url, String tag, String method, GetRequest requestBody) {
        this.url = url;
        this.tag = tag;
        this.method = method;
        this.requestBody = requestBody;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && requestBody != null;
    }
}
