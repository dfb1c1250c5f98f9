/*
 * Carries the session id that LaunchInterceptor loads, renews and persists.
 */
package com.meituan.android.base.analyse;

public class AnalyseInfos {
    public String sessionId;
}
