// Stands in for the legacy locate SDK's token report: the tokens in use are kept locally.
package com.meituan.android.common.locate.reporter;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class TokenReporter {
    private static final TokenReporter INSTANCE = new TokenReporter();

    public final Set<String> tokens = new CopyOnWriteArraySet<>();

    public static TokenReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void addToken(String token) {
        if (token != null) {
            tokens.add(token);
        }
    }

    public void removeToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }
}
