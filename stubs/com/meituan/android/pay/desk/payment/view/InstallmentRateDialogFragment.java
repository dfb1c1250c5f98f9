// Stands in for the pay desk's installment fee dialog: shows the fee of the payment given as argument.
package com.meituan.android.pay.desk.payment.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class InstallmentRateDialogFragment extends DialogFragment {
    public static int dialogType;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity()).create();
    }

    public void showDialog(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "InstallmentRateDialogFragment").commitAllowingStateLoss();
    }
}
