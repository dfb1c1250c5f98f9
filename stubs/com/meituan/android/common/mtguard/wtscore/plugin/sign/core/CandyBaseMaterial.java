// Stand-in for MTGuard's request-signing material base: what the signer reads of one request.
package com.meituan.android.common.mtguard.wtscore.plugin.sign.core;

import java.net.URI;
import java.util.Map;

public abstract class CandyBaseMaterial {
    private String httpMethod;
    private Map headers;

    public abstract URI getFinalUri();

    public abstract boolean isPost();

    public abstract byte[] getPostContent();

    public abstract String getUserAgent();

    public abstract String getContentType();

    public abstract String getHost();

    public URI getOriginalUri() {
        return getFinalUri();
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }
}
