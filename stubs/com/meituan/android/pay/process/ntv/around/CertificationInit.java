// Stands in for the pay SDK's once-only flag of the certificate SDK's initialization.
package com.meituan.android.pay.process.ntv.around;

public final class CertificationInit {
    public static boolean needInit = true;

    private CertificationInit() {
    }
}
