// Stands in for the passport SDK's third-party login processor: the intent that opens a provider's login page; no provider app is bound here.
package com.meituan.passport.oauthlogin;

import android.content.Intent;

public final class OAuthLoginProcessor {
    private static final OAuthLoginProcessor INSTANCE = new OAuthLoginProcessor();

    public static OAuthLoginProcessor getInstance() {
        return INSTANCE;
    }

    public Intent createOAuthLoginIntent(String type) {
        Intent intent = new Intent("com.meituan.passport.oauthlogin.OAUTH_LOGIN");
        intent.putExtra("type", type);
        return intent;
    }

    /** The message the page left in the result, else a general one. */
    public String processOAuthFailedResult(Intent data) {
        String message = data == null ? null : data.getStringExtra("message");
        return message != null ? message : "authorization failed";
    }
}
