// Stand-in for China Unicom's one-key-login SDK (com.ztuni.Ztuni): the carrier's servers are outside this
// build, so every request fails with "one-key login unavailable"; no one is signed in.
package com.ztuni;

public final class Ztuni {
    public static final int CODE_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "one-key login unavailable";

    private Ztuni() {
    }

    /** login(callback). */
    public static void a(OperationCallback callback) {
        fail(callback);
    }

    /** preLogin(callback). */
    public static void b(OperationCallback callback) {
        fail(callback);
    }

    private static void fail(OperationCallback callback) {
        if (callback != null) {
            callback.b(new ZtuniException(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
        }
    }
}
