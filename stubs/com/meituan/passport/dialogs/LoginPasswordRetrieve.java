// Stand-in for the passport SDK's dialog after a wrong password: log in by code instead, or retrieve the password.
package com.meituan.passport.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LoginPasswordRetrieve extends DialogFragment {
    public interface IAlertDialogListener {
        void doDynamicAction();

        void doRetrievePasspordAction();
    }

    public IAlertDialogListener dialogListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("账号或密码错误")
                .setPositiveButton("验证码登录", (d, which) -> {
                    if (dialogListener != null) {
                        dialogListener.doDynamicAction();
                    }
                })
                .setNegativeButton("找回密码", (d, which) -> {
                    if (dialogListener != null) {
                        dialogListener.doRetrievePasspordAction();
                    }
                })
                .create();
    }
}
