// Stand-in for the passport SDK's kinds of network service that ControlerInstance makes.
package com.meituan.passport.service;

public final class NetWorkServiceType {
    public static final int TYPE_ACCOUNT_LOGIN = 1;
    public static final int TYPE_REQUESTCODE = 2;
    public static final int TYPE_BIND_MOBILE_LOGIN = 3;
    public static final int TYPE_BP_SEND_SMS_CODE = 4;
    public static final int TYPE_BIND_PHONE = 5;

    private NetWorkServiceType() {
    }
}
