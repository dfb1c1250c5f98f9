// Stand-in for MSI's mtGetLocationFingerprint request.
package com.meituan.msi.location.api;

public class LocationFingerprintParam {
    public int maxBeaconCount = -1;
}
