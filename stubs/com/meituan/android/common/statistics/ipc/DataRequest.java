// Stand-in for the statistics SDK's cross-process request (sent to its reporting process): the builder names the method called.
package com.meituan.android.common.statistics.ipc;

public class DataRequest {
    public String method;

    public static class Builder {
        private final DataRequest request = new DataRequest();

        public Builder method(String method) {
            request.method = method;
            return this;
        }
    }
}
