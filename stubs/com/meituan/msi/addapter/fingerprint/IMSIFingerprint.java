// Stand-in for MSI's risk-control fingerprint API interface.
package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;


public interface IMSIFingerprint extends IMsiApi {
    @MsiApiMethod(name = "getRiskControlFingerprint", response = FingerprintResult.class)
    void getRiskControlFingerprintMsi(IMsiContext context);
}
