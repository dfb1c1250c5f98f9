/*
 * Handles clicks on the shortcut reminder dialog: the right button dismisses it, and the left does
 * nothing.
 */
package com.meituan.msi.api.shortcut;

class ShortcutDismissListener implements ShortCutMessageDialog.OnButtonClickListener{

    @Override
    public void onLeftClickListener(ShortCutMessageDialog shortCutMessageDialog) {

    }

    @Override
    public void onRightClickListener(ShortCutMessageDialog shortCutMessageDialog) {
        shortCutMessageDialog.dismiss();
    }
}
