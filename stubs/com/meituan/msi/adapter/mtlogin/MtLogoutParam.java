// Stand-in for MSI's logout request.
package com.meituan.msi.adapter.mtlogin;

public class MtLogoutParam {
    public String eventFrom;
}
