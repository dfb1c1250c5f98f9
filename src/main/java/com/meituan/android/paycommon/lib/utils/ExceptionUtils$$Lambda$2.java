package com.meituan.android.paycommon.lib.utils;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;

/**
 * This button listener only dismisses the dialog. It sets no result and does no navigation.
 */
final class ExceptionUtils$$Lambda$2 implements BasePayDialog.OnClickDialogButton {

    @Override
    public void onClickButton(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
