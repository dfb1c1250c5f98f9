// Stand-in for China Unicom's one-key-login SDK settings (com.network.impl.h).
package com.network.impl;

public class h {
    /** Use the SDK's network handling. */
    public static boolean a;
    /** Request timeout in milliseconds. */
    public static long b = 8000L;
    /** One-key login switch the app passes in (kept; the stand-in never signs in). */
    public static boolean c;

    /** setEnabled(boolean). */
    public static void f(boolean enabled) {
        c = enabled;
    }
}
