package com.meituan.msi.api.phonecall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meituan.msi.bean.MsiContext;

/**
 * Item handler for the picker. Which indexes the same array given to setItems, so it matches the
 * tapped entry. It formats, dials, then dismisses the dialog.
 */
class MakePhoneCallApi$3 implements DialogInterface.OnClickListener {
  public final MakePhoneCallApi api;
  public final String[] numbers;
  public final MsiContext context;
  public final Context androidContext;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.api.dial(this.api.formatPhoneNumber(numbers[which]), this.context, this.androidContext);
    if (dialog instanceof Dialog) {
      ((Dialog) dialog).setOnDismissListener(null);
    }
    dialog.dismiss();
  }

  public MakePhoneCallApi$3(MakePhoneCallApi api, String[] numbers, MsiContext context, Context androidContext) {
    this.api = api;
    this.numbers = numbers;
    this.context = context;
    this.androidContext = androidContext;
  }
}
