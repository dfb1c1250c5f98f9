// Stand-in for China Mobile's one-key-login SDK (com.cmic.sso.sdk.auth.AuthnHelper): the carrier's servers
// are outside this build, so every token request answers "one-key login unavailable"; no one is signed in.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** The "resultCode" every request answers with (success would be 103000). */
    public static final int RESULT_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "one-key login unavailable";

    private static AuthnHelper instance;

    /** Request timeout in milliseconds (kept, unused). */
    public long c = 8000;

    /** getInstance(Context). */
    public static synchronized AuthnHelper e(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** getNetworkType(Context): no carrier SDK, so no network or operator is known. */
    public JSONObject f(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("networktype", "0");
            json.put("operatortype", "0");
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** getPhoneInfo(appId, appKey, listener). */
    public void g(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    /** loginAuth(appId, appKey, listener). */
    public void h(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    private static void answerUnavailable(TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", RESULT_UNAVAILABLE);
            json.put("resultDesc", MSG_UNAVAILABLE);
            json.put("desc", MSG_UNAVAILABLE);
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(json);
    }
}
