// Stands in for Honor push SDK's result codes (the Honor push service is not on this device).
package com.hihonor.push.sdk.internal;

public enum HonorPushErrorEnum {
    SUCCESS(0),
    ERROR_SERVICE_NOT_AVAILABLE(8001);

    public final int statusCode;

    HonorPushErrorEnum(int statusCode) {
        this.statusCode = statusCode;
    }
}
