/*
 * Declares device, app-version, network, Base64 and storage queries; CommonServiceRegistry
 * supplies the PlatformHelperImpl singleton for it.
 */
package com.sankuai.xm.base.service;

public interface IPlatformHelper {
    String getReleaseVersion();

    String getAppVersionName();

    int getVersionCode();

    String getVersionName();

    String getRealDeviceId(boolean appendString);

    String getDXDeviceId();

    byte[] decodeBase64(String text);

    String encodeBase64(byte[] data);

    String getAPNName(boolean detailed);

    String getLocalIP();

    /**
     * Asynchronous form of getLocalIP: the address goes to LocalIpCallback.callback instead of
     * being returned.
     */
    void getLocalIpAsync(LocalIpCallback callback);

    int detectNetwork();

    int getIspReal();

    int getNetType();

    String getFilesSaveDir();

    short getServerOSType();

    short getServerDeviceType();

    String getDeviceModel();

    String getPackageName();

    long currentThreadTimeMillis();

    boolean isExistIpv6Address();

    boolean isUseVpn();

    boolean hasNetwork();

    interface LocalIpCallback {
        void callback(String ip);
    }
}
