// Stands in for the IM SDK's intercepted HTTP request: method, url, headers and body.
package com.sankuai.xm.network.http;

import java.util.HashMap;
import java.util.Map;

public class Request {
    public String method = "GET";
    public String url;
    public final Map<String, String> headers = new HashMap<>();
    public byte[] body;
}
