package com.sankuai.meituan.serviceloader;

import android.content.Context;

final class ServiceLoader$1 implements Runnable {
    public final Context context;
    public final ServiceLoader.OnErrorListener errorListener;

    public ServiceLoader$1(Context context) {
        this.context = context;
        this.errorListener = null;
    }

    @Override
    public final void run() {
        // The listener is always null here, so init keeps whatever listener is already set.
        ServiceLoader.init(this.context, this.errorListener);
    }
}
