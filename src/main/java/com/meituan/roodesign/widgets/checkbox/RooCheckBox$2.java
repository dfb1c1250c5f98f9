package com.meituan.roodesign.widgets.checkbox;

import android.widget.CompoundButton;

/**
 * Repaints the background on every checked change, pairing the new checked value with the view's
 * current enabled state.
 */
class RooCheckBox$2 implements CompoundButton.OnCheckedChangeListener {
    public final RooCheckBox checkBox;

    public RooCheckBox$2(RooCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean enabled = this.checkBox.isEnabled();
        int defaultValue = RooCheckBox.DEFAULT_VALUE;
        this.checkBox.updateBackground(enabled, isChecked);
    }
}
