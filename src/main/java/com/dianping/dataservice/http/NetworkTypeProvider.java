/*
 * Deprecated class; loading its nested holder class builds one throwaway instance.
 */
package com.dianping.dataservice.http;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class NetworkTypeProvider {

    public static final class PreloadHolder {
        static {
            new NetworkTypeProvider();
        }
    }

    public NetworkTypeProvider() {
        new ConcurrentHashMap<>();
    }

}
