// Stand-in for China Mobile's one-key-login SDK background task (runs on TaskRunner).
package com.cmic.sso.sdk.utils;

import com.cmic.sso.sdk.AuthParams;

public abstract class Task2 implements Runnable {
    public final Object context;
    public final AuthParams auth;

    public Task2(Object context, AuthParams auth) {
        this.context = context;
        this.auth = auth;
    }
}
