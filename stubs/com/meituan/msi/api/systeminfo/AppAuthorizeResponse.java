// Stand-in for MSI's app permission answer.
package com.meituan.msi.api.systeminfo;

public class AppAuthorizeResponse {
    public static class MTPermission {
        public boolean alertWindowAuthorized;
    }

    public boolean cameraAuthorized;
    public boolean locationAuthorized;
    public boolean microphoneAuthorized;
    public boolean notificationAuthorized;
    public boolean phoneCalendarAuthorized;
    public MTPermission _mt;
}
