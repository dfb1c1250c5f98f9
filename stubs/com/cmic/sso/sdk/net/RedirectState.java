// Stand-in for China Mobile's one-key-login SDK redirect state: the Location and pplocation seen along a redirect chain.
package com.cmic.sso.sdk.net;

import com.cmic.sso.sdk.net.params.GetRequest;
import com.cmic.sso.sdk.net.request.Request2;

public class RedirectState {
    public String location;
    public String ppLocation;

    public Request2 createRequest(String url, String tag, String method, GetRequest body) {
        return new Request2(url, tag, method, body);
    }
}
