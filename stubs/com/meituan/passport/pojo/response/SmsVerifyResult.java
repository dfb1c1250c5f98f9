// Stand-in for passport's answer to a checked SMS code: the response code the login sends on.
package com.meituan.passport.pojo.response;

public class SmsVerifyResult extends SmsResult {
    public String responseCode;
}
