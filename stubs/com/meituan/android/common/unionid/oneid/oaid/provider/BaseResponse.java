// Stand-in for the device-id SDK's answer of an advertising id provider.
package com.meituan.android.common.unionid.oneid.oaid.provider;

public class BaseResponse {
    public final boolean success;
    public final String oaid;
    public final boolean limitAdTracking;
    public final String message;

    public BaseResponse(boolean success, String oaid, boolean limitAdTracking, String message) {
        this.success = success;
        this.oaid = oaid;
        this.limitAdTracking = limitAdTracking;
        this.message = message;
    }
}
