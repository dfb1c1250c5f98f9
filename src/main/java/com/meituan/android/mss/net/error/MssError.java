/*
 * Pairs an optional client-side failure with an optional server-side failure, and its text form
 * reports which side failed.
 */
package com.meituan.android.mss.net.error;

import android.text.TextUtils;

public class MssError {

    public ClientException clientError;
    public ServiceException serviceError;

    public MssError(ClientException clientError, ServiceException serviceError) {
        this.clientError = clientError;
        this.serviceError = serviceError;
    }

    @Override
    public final String toString() {
        // The client error wins when both are set, and a server error whose code is null or empty
        // prints as unknown.
        if (clientError != null) {
            return "client error:" + clientError.toString();
        } else if (serviceError != null) {
            return "server error:" + (TextUtils.isEmpty(serviceError.errorCode) ? "unknown" : serviceError.errorCode);
        } else {
            return "unknown error";
        }
    }
}
