package com.sankuai.waimai.mach.common;

/**
 * A single-method contract for objects that supply a fingerprint string.
 */
public interface IFingerprintCreator {
    String getFingerprint();
}
