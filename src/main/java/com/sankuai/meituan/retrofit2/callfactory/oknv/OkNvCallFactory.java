/*
 * Deprecated RawCall factory whose get never yields a call: "throw null" raises a
 * NullPointerException for every request.
 */
package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;

@Deprecated
public class OkNvCallFactory implements RawCall.Factory {

    @Override
    public final RawCall get(Request request) {
        throw null;
    }
}
