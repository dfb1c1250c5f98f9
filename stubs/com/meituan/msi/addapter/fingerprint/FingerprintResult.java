// Stand-in for MSI's risk-control fingerprint answer.
package com.meituan.msi.addapter.fingerprint;

public class FingerprintResult {
    public String fingerprint;
}
