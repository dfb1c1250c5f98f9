// Stand-in for MSI's getLocationEncryptedFingerprint result.
package com.meituan.msi.location.api;

public class LocationEncryptedFingerprintResponse {
    public String data;
}
