// Stand-in for the retrofit2 fork's transport call: one request run on a client, answered with a raw response.
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

public interface RawCall {
    Request request();

    RawResponse execute() throws IOException;

    void cancel();

    interface Factory {
        RawCall get(Request request);
    }

    /** A factory that can move its calls between the maker's tunnel and plain HTTP. */
    interface SwitchableFactory extends Factory {
        void switchTunnel(Boolean enable);
    }
}
