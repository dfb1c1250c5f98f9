// Stand-in for the passport SDK's answer to an SMS-code request.
package com.meituan.passport.pojo.response;

public class SmsRequestCode {
    /** Seconds before another code may be requested. */
    public int countdown;
}
