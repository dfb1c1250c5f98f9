// Stand-in for MSI's openAppAuthorizeSetting request.
package com.meituan.msi.api.systeminfo;

public class AuthorizeSettingParam {
    public static class MTParam {
        public String type;
    }

    public MTParam _mt;
}
