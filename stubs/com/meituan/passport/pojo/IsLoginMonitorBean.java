// Stand-in for passport's login-check monitor config (remote config JSON): sample rate and switches.
package com.meituan.passport.pojo;

public class IsLoginMonitorBean {
    /** Sample rate in units of 1/100000. */
    public int sampleRate;
    public boolean enableIsLoginTokenMonitor;
    public boolean enableLoginTokenCheck;

    @Override
    public String toString() {
        return "IsLoginMonitorBean{sampleRate=" + sampleRate + ", enableIsLoginTokenMonitor=" + enableIsLoginTokenMonitor
                + ", enableLoginTokenCheck=" + enableLoginTokenCheck + '}';
    }
}
