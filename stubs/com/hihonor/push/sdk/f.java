// Stands in for Honor push SDK's token request: pairs the client with the caller's callback.
package com.hihonor.push.sdk;

public class f {
    public final l a;
    public final HonorPushCallback<String> b;
    public final boolean c;

    public f(l client, HonorPushCallback<String> callback, boolean z) {
        this.a = client;
        this.b = callback;
        this.c = z;
    }
}
