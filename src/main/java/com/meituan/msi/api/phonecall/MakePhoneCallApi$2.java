package com.meituan.msi.api.phonecall;

import android.content.DialogInterface;

import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

/**
 * Runs when the picker is dismissed without a choice, reporting error 400 with code 20005. The
 * picker is cancelable, so back or an outside touch ends here.
 */
class MakePhoneCallApi$2 implements DialogInterface.OnDismissListener {
  public final MsiContext context;

  @Override
  public final void onDismiss(DialogInterface dialog) {
    this.context.onError(400, "user cancel with click outset", MSIError.createLevel1Error(20005));
  }

  public MakePhoneCallApi$2(MsiContext context) {
    this.context = context;
  }
}
