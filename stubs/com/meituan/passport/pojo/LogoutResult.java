// Stand-in for passport's logout-check answer: code 0 lets the logout go on.
package com.meituan.passport.pojo;

public class LogoutResult {
    public int code;
    public String message;
}
