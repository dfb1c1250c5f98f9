package com.meituan.android.pay.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.meituan.android.paybase.widgets.keyboard.CustomKeyboardView;

final class VerifyBankInfoFragment$$Lambda$4 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomKeyboardView keyboardView;
    public final LinearLayout layout;

    public VerifyBankInfoFragment$$Lambda$4(CustomKeyboardView customKeyboardView, LinearLayout linearLayout) {
        this.keyboardView = customKeyboardView;
        this.layout = linearLayout;
    }

    /**
     * Runs on every layout pass, so the layout is GONE while the custom keyboard is shown and
     * VISIBLE otherwise. isShown also requires every ancestor to be visible.
     */
    @Override
    public final void onGlobalLayout() {
        if (this.keyboardView.isShown()) {
            this.layout.setVisibility(8);
        } else {
            this.layout.setVisibility(0);
        }
    }
}
