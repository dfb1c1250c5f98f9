/*
 * Request parameters whose fill and release steps both throw a NullPointerException as soon as
 * they are called.
 */
package com.meituan.passport.pojo.request;

import java.util.Map;

public class RebindSms extends BaseParams{

    @Override
    public final void fillParams(Map<String, Object> params) {
        throw null;
    }

    @Override
    public final void releaseSubParams() {
        throw null;
    }
}
