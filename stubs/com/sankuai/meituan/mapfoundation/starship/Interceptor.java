// Stand-in for the map foundation network layer's interceptor: sees an IRequest, passes it on down the chain.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;

public interface Interceptor {
    IResponse intercept(Chain chain) throws IOException;

    interface Chain {
        IResponse proceed(IRequest request) throws IOException;

        IRequest request();
    }
}
