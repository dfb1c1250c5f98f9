// Stand-in for the passport SDK's data of the sign-in server's "bind a new phone" error (read by Gson).
package com.meituan.passport.handler.resume.recommend.data;

public class BindNewPhoneData {
    /** The bound number with digits hidden, as the server sends it. */
    public String maskMobile;
    public String countryCode;
}
