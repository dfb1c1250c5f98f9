// Stand-in for the passport SDK's data of the sign-in server's "account has no phone bound" error (read by Gson).
package com.meituan.passport.handler.resume.recommend.data;

public class NotBindPhoneErrorData {
    /** 100 and 128: the account is locked and goes to the unlock page; any other: the bind-phone page. */
    public int userstatus;
    public boolean needVerify;
    public String requestCode;
    public String bindMobileLoginTicket;
    public String ticket;
}
