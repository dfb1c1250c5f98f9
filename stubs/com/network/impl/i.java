// Stand-in for China Unicom's one-key-login SDK network manager (com.network.impl.i).
package com.network.impl;

public class i {
    private static final i INSTANCE = new i();

    public static i i() {
        return INSTANCE;
    }

    /** Prepares the cellular network route; nothing to prepare without the carrier SDK. */
    public void f() {
    }
}
