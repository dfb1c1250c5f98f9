// Stand-in for the passport SDK's answer to an SMS-code check: what to do next (3: sign up, else log in).
package com.meituan.passport.pojo.response;

public class SmsResult {
    public int action;
    /** The request code the SMS was sent with; the login sends it back. */
    public String requestCode;
}
