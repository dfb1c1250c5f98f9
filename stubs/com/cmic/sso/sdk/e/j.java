// Stand-in for China Mobile's one-key-login SDK operator reader (com.cmic.sso.sdk.e.j): without the
// carrier SDK no operator is detected, so it answers "-1" (callers then pick no one-key-login manager).
package com.cmic.sso.sdk.e;

public class j {
    public static final j b = new j();

    /** Operator code ("1" CMCC, "2" CUCC, "3" CTCC); "-1" here: unknown. */
    public String a(Object subscriptionId) {
        return "-1";
    }
}
