/*
 * Carries an authentication outcome: result code, uid, session key, two info strings, a channel
 * map and a context. The static factory fills every field except the context.
 */
package com.sankuai.xm.login.beans;

import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.trace.annotation.TraceStatus;

import java.util.HashMap;

public class AuthResult {
    public int resultCode;
    public long uid;
    public String businessInfo;
    public String extraInfo;
    public String sessionKey;
    /**
     * Left null by create, so callers must assign it separately.
     */
    public AuthContext context;
    public HashMap<Short, Integer> channelMap;

    public static AuthResult create(int resultCode, long uid, String sessionKey, String businessInfo, String extraInfo,
            HashMap<Short, Integer> channelMap) {
        AuthResult res = new AuthResult();
        res.resultCode = resultCode;
        res.uid = uid;
        res.sessionKey = sessionKey;
        res.businessInfo = businessInfo;
        res.extraInfo = extraInfo;
        res.channelMap = channelMap;
        return res;
    }

    @Override
    public final String toString() {
        // sessionKey, extraInfo and context are left out of this text, so printing a result does
        // not show the session key.
        return "AuthResult" +
                "{mResultCode=" + resultCode +
                ", mUid=" + uid +
                ", mBusinessInfo='" + businessInfo + '\'' +
                ", mChannelMap=" + channelMap +
                '}';
    }

    @TraceStatus
    public final int getResultCode() {
        // Reads the field once, reports it through Tracing, then returns that same value; reading
        // resultCode directly skips the report.
        int code = resultCode;
        // report the returned code to the tracing system
        Tracing.traceStatus(new Integer(code), new int[]{0}, null, null);
        return code;
    }
}
