/*
 * Parameters for opening a server-sent events connection. url is required, and method is limited
 * to GET or POST, defaulting to GET. It also carries optional header and param maps, a JSON data
 * element and _mt.
 */
package com.sankuai.meituan.kernel.net.msi.sse;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.network.request.RequestParam;

import java.util.Map;

@MsiSupport
public class SseConnectParam {
    @MsiParamChecker(required = true)
    public String url;
    @MsiParamChecker(in = {"GET","POST"})
    public String method = "GET";
    public Map<String, String> header;
    public Map<String, String> param;
    public JsonElement data;
    public RequestParam.RequestMtparam _mt;
}
