// Stand-in for China Unicom's one-key-login SDK result (com.ztuni.LoginResult).
package com.ztuni;

public class LoginResult {
    /** access code */
    public String a;
    /** extra token */
    public String b;
    /** extra info */
    public String c;
    /** masked phone number */
    public String d;
}
