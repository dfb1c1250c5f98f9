// Stands in for the Horn SDK's older cache read task: hands the cached config of the request's type to its callback.
package com.meituan.android.common.horn;

public class InnerHorn$12 implements Runnable {
    public final HornRequest.Builder builder;

    public InnerHorn$12(HornRequest.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        if (builder.callback != null) {
            String cache = InnerHorn.getHornCache().readCache(builder.type);
            builder.callback.onChanged(cache != null && !cache.isEmpty(), cache);
        }
    }
}
