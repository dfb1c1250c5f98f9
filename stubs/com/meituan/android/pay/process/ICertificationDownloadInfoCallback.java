// Stands in for the pay SDK's certificate download callback: the download info, or an error.
package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CertificationDownloadInfo;

public interface ICertificationDownloadInfoCallback {
    void getDownloadInfo(CertificationDownloadInfo downloadInfo);

    void onError(Throwable e);
}
