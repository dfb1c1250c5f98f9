// Stand-in for passport's face-login application answer: the verification request code and the login ticket.
package com.meituan.passport.pojo.response;

public class FaceLoginApplyResult {
    public String requestCode;
    public String ticket;
}
