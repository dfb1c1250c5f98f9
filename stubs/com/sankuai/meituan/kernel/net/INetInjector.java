// Stand-in for the network kernel's per-client customisation: switches and a hook on the okhttp3 builder.
package com.sankuai.meituan.kernel.net;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

public abstract class INetInjector {
    public boolean enableMock() {
        return false;
    }

    public boolean enableOkMock() {
        return false;
    }

    public boolean enableShark() {
        return false;
    }

    public boolean enableRisk() {
        return false;
    }

    public boolean disableStatistics() {
        return false;
    }

    public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
    }

    /** Shark interceptors for the maker's tunnel; none by default. */
    @NonNull
    public Object[] getRxInterceptors() {
        return new Object[0];
    }
}
