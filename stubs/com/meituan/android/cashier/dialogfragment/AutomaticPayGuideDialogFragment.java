// Stands in for the cashier's auto-pay signing guide as a dialog fragment: shows the guide dialog and relays its buttons.
package com.meituan.android.cashier.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog;
import com.meituan.android.cashier.model.bean.Cashier;

public class AutomaticPayGuideDialogFragment extends DialogFragment {
    public Cashier cashier;
    public AutomaticPayGuideDialog.OnClickGuideButtonListener resultListener;

    public static AutomaticPayGuideDialogFragment newInstance(Cashier cashier) {
        AutomaticPayGuideDialogFragment fragment = new AutomaticPayGuideDialogFragment();
        fragment.cashier = cashier;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AutomaticPayGuideDialog(requireActivity(), cashier, resultListener);
    }

    public void showDialog(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "AutomaticPayGuideDialogFragment").commitAllowingStateLoss();
    }
}
