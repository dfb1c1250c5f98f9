// Stands in for the pay SDK's certificate signing callback: the sign info, or an error.
package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CertificationSignInfo;

public interface ICertificationSignCallback {
    void getCFCASignInfo(CertificationSignInfo signInfo);

    void onError(Throwable e);
}
