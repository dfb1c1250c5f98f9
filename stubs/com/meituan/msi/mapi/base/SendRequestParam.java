// Stand-in for MSI's mapi sendRequest request.
package com.meituan.msi.mapi.base;

public class SendRequestParam {
    public String url;
    public Object params;
    public String method;
    public Object body;
    public String cacheType;
    public Object headers;
    public double timeout;
    public boolean failOver;
    public boolean signature;
}
