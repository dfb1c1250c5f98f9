// Stands in for the pay SDK's certificate status callback: the enable info, or an error.
package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CertificationEnableInfo;

public interface ICertificationStatusCallback {
    void getCFCAInfo(CertificationEnableInfo enableInfo);

    void onError(Throwable e);
}
