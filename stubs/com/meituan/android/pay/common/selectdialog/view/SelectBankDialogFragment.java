// Stands in for the pay desk's payment selection dialog fragment: lists the page's payments by name; a tap selects one.
package com.meituan.android.pay.common.selectdialog.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.selectdialog.IPaymentListPage;

import java.util.ArrayList;
import java.util.List;

public class SelectBankDialogFragment extends DialogFragment {
    public IPaymentListPage page;
    public IBankcardData selected;
    public SelectBankDialog.TitleType titleType = SelectBankDialog.TitleType.CLOSE;
    public boolean fullScreen;
    public int scene;

    public static SelectBankDialogFragment newInstance(IPaymentListPage page, IBankcardData selected,
                                                       SelectBankDialog.TitleType titleType, boolean fullScreen, int scene) {
        SelectBankDialogFragment fragment = new SelectBankDialogFragment();
        fragment.page = page;
        fragment.selected = selected;
        fragment.titleType = titleType;
        fragment.fullScreen = fullScreen;
        fragment.scene = scene;
        return fragment;
    }

    public static SelectBankDialogFragment newInstance(IPaymentListPage page, IBankcardData selected, int scene) {
        return newInstance(page, selected, SelectBankDialog.TitleType.CLOSE, false, scene);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<IBankcardData> list = page == null || page.getMtPaymentList() == null
                ? new ArrayList<>() : page.getMtPaymentList();
        CharSequence[] names = new CharSequence[list.size()];
        for (int i = 0; i < names.length; i++) {
            IBankcardData data = list.get(i);
            names[i] = data == null || data.getName() == null ? "" : data.getName();
        }
        return new AlertDialog.Builder(requireActivity())
                .setItems(names, (dialog, which) -> selected = list.get(which))
                .create();
    }

    public void showDialog(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "SelectBankDialogFragment").commitAllowingStateLoss();
    }
}
