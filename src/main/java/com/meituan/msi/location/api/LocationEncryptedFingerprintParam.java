/*
 * Request for the encrypted fingerprint calls; isCache picks the cached value.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class LocationEncryptedFingerprintParam {

    public boolean isCache;

}
