// Stand-in for MSI's session check answer.
package com.meituan.msi.adapter.mtlogin;

public class MtCheckSessionResponse {
    public boolean isLogin;
}
