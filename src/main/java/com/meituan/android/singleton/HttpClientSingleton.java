/*
 * Defines three holder classes, each building a RetrofitApacheClient over a named call factory
 * when the holder is first initialised. Only DefaultSingletonHolder keeps its client, in a public
 * static field. The other two build theirs in a static block and keep no reference to it.
 */
package com.meituan.android.singleton;

import org.apache.http.client.HttpClient;

public class HttpClientSingleton {
    public static class ApiSingletonHolder {
        static {
            RetrofitApacheClient retrofitApacheClient = new RetrofitApacheClient(RetrofitCallFactorySingleton.getCallFactory("okhttp"));
        }
    }

    public static class DefaultSingletonHolder {
        public static HttpClient httpClient = new RetrofitApacheClient(RetrofitCallFactorySingleton.getCallFactory("defaultokhttp"));
    }

    public static class UUIDSingletonHolder {
        static {
            RetrofitApacheClient retrofitApacheClient = new RetrofitApacheClient(RetrofitCallFactorySingleton.getCallFactory("uuid"));
        }
    }
}
