// Stand-in for China Mobile's one-key-login SDK request callback.
package com.cmic.sso.sdk.net.response;

public interface Callback2 {
    void onResponse(Response2 response);

    void onFailure(Result result);
}
