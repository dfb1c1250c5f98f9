// Stand-in for MSI's login answer: the session token.
package com.meituan.msi.adapter.mtlogin;

public class MtLoginResponse {
    public String code;
}
