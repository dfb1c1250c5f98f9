// Stands in for the legacy locate SDK's fingerprint listener type (SDK class not in the first commit): the manager
// takes it but stores none, so no member is called.
package com.meituan.android.common.locate.fingerprint;

public interface IPerceptionFingerprintCallback {
}
