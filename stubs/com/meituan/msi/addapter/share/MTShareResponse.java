// Stand-in for MSI's share result: the generated share password.
package com.meituan.msi.addapter.share;

public class MTShareResponse {
    public String password;
}
