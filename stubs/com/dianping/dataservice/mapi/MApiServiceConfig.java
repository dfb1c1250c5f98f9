// Stands in for MApi's global configuration holder: keeps the app's MApiServiceProvider for the MApi stack to read.
package com.dianping.dataservice.mapi;

public class MApiServiceConfig {
    private static volatile MApiServiceProvider provider;

    public static void config(MApiServiceProvider mApiServiceProvider) {
        provider = mApiServiceProvider;
    }

    public static MApiServiceProvider getProvider() {
        return provider;
    }
}
