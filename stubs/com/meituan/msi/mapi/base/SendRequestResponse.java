// Stand-in for MSI's mapi sendRequest result.
package com.meituan.msi.mapi.base;

import java.util.Map;


public class SendRequestResponse {
    public Result result;

    public static class Result {
        public String data;
        public Map<String, String> responseHeaders;
        public int statusCode;
    }
}
