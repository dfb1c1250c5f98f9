// Stand-in for the passport SDK's common login switches, read from the local Horn config (accountCommonLoginConfig_Android).
package com.meituan.passport.pojo;

public class CommonHornBean {
    /** Whether the bind-phone token result is not reported. */
    public boolean disableBindTokenMpe;
    public boolean disableStandardCookie;
    public boolean recommendShowAgreement;
    public boolean enableLogoutMonitor;
    public boolean enableLogoutWhenCheckTimeOut;

    @Override
    public String toString() {
        return "CommonHornBean{disableStandardCookie=" + disableStandardCookie + ", recommendShowAgreement="
                + recommendShowAgreement + ", enableLogoutMonitor=" + enableLogoutMonitor
                + ", enableLogoutWhenCheckTimeOut=" + enableLogoutWhenCheckTimeOut + '}';
    }
}
