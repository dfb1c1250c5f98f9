// Stands in for the OAuth SDK's result of a third-party authorization: the provider and its authorization code.
package com.sankuai.meituan.oauth;

import java.io.Serializable;

public class OauthResult implements Serializable {
    public String provider;
    public String code;

    public OauthResult(String provider, String code) {
        this.provider = provider;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
