package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCall;

class MasterLocatorSingleton$1$1 implements RawCall.Factory {
    public MasterLocatorSingleton$1$1() {
    }

    /**
     * The factory is fetched again for each request instead of being held in a field.
     */
    @Override
    public final RawCall get(Request request) {
        return RetrofitCallFactorySingleton.getCallFactory("oknv").get(request);
    }
}
