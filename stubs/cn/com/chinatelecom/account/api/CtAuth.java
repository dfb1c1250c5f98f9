// Stand-in for China Telecom's one-key-login SDK (cn.com.chinatelecom.account.api.CtAuth): the carrier's
// servers are outside this build, so every request answers "one-key login unavailable"; no one is signed in.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    /** The "result" code every request answers with (non-zero: failure). */
    public static final int RESULT_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "one-key login unavailable";

    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object traceLogger) {
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (listener != null) {
            listener.onResult("{\"result\":" + RESULT_UNAVAILABLE + ",\"msg\":\"" + MSG_UNAVAILABLE + "\"}");
        }
    }
}
