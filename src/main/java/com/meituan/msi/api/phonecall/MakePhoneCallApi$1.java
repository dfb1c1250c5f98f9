package com.meituan.msi.api.phonecall;

import android.app.Dialog;
import android.content.DialogInterface;

import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

/**
 * Handler for the picker's "取消" button. It reports error 400 with level-1 code 20004.
 */
class MakePhoneCallApi$1 implements DialogInterface.OnClickListener {
  public final MsiContext context;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (dialog instanceof Dialog) {
      ((Dialog) dialog).setOnDismissListener(null);
    }
    this.context.onError(400, "user click cancel button", MSIError.createLevel1Error(20004));
  }

  public MakePhoneCallApi$1(MsiContext context) {
    this.context = context;
  }
}
