// Stand-in for the passport SDK's service that binds a phone number by SMS code; it runs the bind-mobile login.
package com.meituan.passport.service;

public class BindMobileService extends BindMobileLoginService {
    /** The page the bind started from, for reports. */
    public String currentPage;
    /** The login that asked for the bind (e.g. a third-party login). */
    public String loginType;
}
