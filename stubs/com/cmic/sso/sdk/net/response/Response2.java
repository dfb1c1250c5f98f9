// Stand-in for China Mobile's one-key-login SDK response: status code, headers and body.
package com.cmic.sso.sdk.net.response;

import java.util.List;
import java.util.Map;

public class Response2 {
    public int code;
    public Map<String, List<String>> headers;
    public String body;
}
