// Stands in for the passport SDK's third-party login result sent to bind an account.
package com.meituan.passport.oauthlogin.model;

public class OAuthResult {
    public final String type;
    public final String code;

    public OAuthResult(String type, String code) {
        this.type = type;
        this.code = code;
    }
}
