// Stand-in for MSI's onUserLoginStatusChange event body.
package com.meituan.msi.adapter.mtlogin;

public class UserLoginStatusChangeEvent {
    public static final String STATUS_LOGIN = "login";
    public static final String STATUS_LOGOUT = "logout";
    public static final String STATUS_UPDATE = "update";
    public static final String STATUS_UNKNOWN = "unknown";

    public String status;
    public String uuid;
    public MtUserInfoResponse.MTUserInfo userInfo;
}
