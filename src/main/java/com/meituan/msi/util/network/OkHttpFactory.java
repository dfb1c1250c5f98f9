/*
 * Eager singleton exposing a mutable OkHttp client and dispatcher, both null until some caller
 * assigns them.
 */
package com.meituan.msi.util.network;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpFactory {
    public static final OkHttpFactory instance = new OkHttpFactory();

    public OkHttpClient client;

    public Dispatcher dispatcher;
}
