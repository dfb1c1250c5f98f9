// Stand-in for China Mobile's one-key-login SDK request body of a GET: the request headers.
package com.cmic.sso.sdk.net.params;

import java.util.Map;

public class GetRequest {
    public final Map<String, String> header;

    public GetRequest(Map<String, String> header) {
        this.header = header;
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
