// Stands in for the IM SDK's intercepted HTTP response: status, headers and body.
package com.sankuai.xm.network.http;

import java.util.HashMap;
import java.util.Map;

public class Response {
    public int code;
    public final Map<String, String> headers = new HashMap<>();
    public byte[] body;
}
