/*
 * Groups nested holder classes for the hybrid package; each is empty.
 */
package com.meituan.android.paycommon.lib.hybrid;

public final class Constants {

    public static final class URL {
    }

    public static final class Query {
    }

    public static final class Debug {
    }

    public static final class TunnelParams {
    }

    public static final class Horn {
    }

}
