// Stand-in for MSI's onAppStatusChange event body.
package com.meituan.msi.api.appstatus;

public class AppStatus {
    public int appStatus;
}
