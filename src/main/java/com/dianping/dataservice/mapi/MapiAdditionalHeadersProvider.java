/*
 * Returns null for every request. One shared instance is reached through the nested holder class,
 * whose static field the JVM initializes on first access.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;

import java.util.List;

public class MapiAdditionalHeadersProvider implements IAdditionalHeadersProvider {

    public static final class AdditionalHeadersHolder {
        public static final MapiAdditionalHeadersProvider INSTANCE = new MapiAdditionalHeadersProvider();
    }

    @Override
    public final List<NameValuePair> getAdditionalHeaders(Request request) {
        return null;
    }
}
