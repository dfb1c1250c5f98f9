// Stand-in for the privacy SDK's location config: a debug hook that may replace each location handed out.
package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

public class LocationConfig {
    /** The installed interceptor, or null. */
    public static volatile ILocationInterceptor interceptor;

    public interface ILocationInterceptor {
        MtLocation intercept(MtLocation location);
    }
}
