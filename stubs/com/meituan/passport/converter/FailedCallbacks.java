// Stand-in for the passport SDK's failure callback of a sign-in request; true lets the default error display go on.
package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

public interface FailedCallbacks {
    boolean failed(ApiException e, boolean permitFailure);
}
