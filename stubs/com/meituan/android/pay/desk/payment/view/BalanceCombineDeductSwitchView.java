// Stands in for the pay desk's balance-deduct switch row: a switch named by the deduct data, its changes go to the listener.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.meituan.android.pay.common.payment.bean.BalanceCombineDeduct;

public class BalanceCombineDeductSwitchView extends LinearLayout {
    public final Switch switchView;
    public BalanceCombineDeduct deduct;

    public BalanceCombineDeductSwitchView(Context context) {
        super(context);
        switchView = new Switch(context);
        addView(switchView);
    }

    public void init(BalanceCombineDeduct deduct) {
        this.deduct = deduct;
        switchView.setText(deduct == null ? null : deduct.getDeductName());
        switchView.setChecked(deduct != null && deduct.isSwitchOn());
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
