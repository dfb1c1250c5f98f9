package com.meituan.roodesign.widgets.checkbox;

import android.view.View;

/**
 * Click listener set on every RooCheckBox. It only reads the checked state and changes nothing.
 */
class RooCheckBox$1 implements View.OnClickListener {
    public final RooCheckBox checkBox;

    public RooCheckBox$1(RooCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        this.checkBox.isChecked();
    }
}
