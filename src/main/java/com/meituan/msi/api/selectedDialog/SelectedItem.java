/*
 * Pairs a button label with an optional click listener; with a null listener, a click only
 * dismisses the dialog.
 */
package com.meituan.msi.api.selectedDialog;

import android.view.View;

public class SelectedItem {

    public String text;
    public View.OnClickListener clickListener;

    public SelectedItem(View.OnClickListener listener, String text) {
        this.text = text;
        this.clickListener = listener;
    }
}
