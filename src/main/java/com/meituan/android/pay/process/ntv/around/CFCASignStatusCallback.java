/*
 * Adapts a certificate status query to signing: a status result goes straight to the wrapper's
 * signCertification with the held sign callback, and a status error goes unchanged to that same
 * callback.
 */
package com.meituan.android.pay.process.ntv.around;

import com.meituan.android.pay.model.CFCAModel.CertificationEnableInfo;
import com.meituan.android.pay.process.ICertificationSignCallback;
import com.meituan.android.pay.process.ICertificationStatusCallback;

/**
 * 签约状态回调
 */
class CFCASignStatusCallback implements ICertificationStatusCallback {

  private final CFCAWrapper wrapper;

  private final ICertificationSignCallback callback;

  CFCASignStatusCallback(CFCAWrapper wrapper, ICertificationSignCallback callback) {
    this.wrapper = wrapper;
    this.callback = callback;
  }

  @Override
  public void getCFCAInfo(CertificationEnableInfo enableInfo) {
    // The wrapper decides whether signing can proceed from the status fields; this class adds no
    // checks of its own.
    wrapper.signCertification(enableInfo, callback);
  }

  @Override
  public void onError(Throwable e) {
    callback.onError(e);
  }
}
