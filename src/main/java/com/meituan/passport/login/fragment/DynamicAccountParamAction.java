/*
 * Serves the dynamic-account login fragment as both a parameter source and a text-change listener,
 * with the mode chosen at construction deciding what getParam returns. Any text change calls
 * updateTipState(0, 0) on the fragment, whatever the mode.
 */
package com.meituan.passport.login.fragment;

import android.text.Editable;

import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.view.PassportEditText;

public final class DynamicAccountParamAction implements IParamAction, PassportEditText.TextChangeListener {
    public final int mode;
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.updateTipState(0, 0);
    }

    @Override // com.meituan.passport.clickaction.IParamAction
    public final Object getParam() {
        // Mode 0 hands back the fragment's loginParams object itself; every other mode returns
        // true only when sourceType equals 32, so a sourceType of 31 gives false.
        switch (this.mode) {
            case 0:
                return this.fragment.loginParams;
            default:
                return Boolean.valueOf(this.fragment.sourceType == 32);
        }
    }

    public DynamicAccountParamAction(DynamicAccountLoginFragment dynamicAccountLoginFragment, int mode) {
        this.mode = mode;
        this.fragment = dynamicAccountLoginFragment;
    }
}
