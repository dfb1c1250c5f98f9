/*
 * Adapts a PassportButton to IPassportEnableControler, so each enable(boolean) call becomes
 * setEnabled on the wrapped button.
 */
package com.meituan.passport.view;

import com.meituan.passport.module.IPassportEnableControler;

public final class ButtonEnabler implements IPassportEnableControler {
    public final PassportButton button;

    public ButtonEnabler(final PassportButton passportButton) {
        button = passportButton;
    }

    @Override
    public final void enable(final boolean enable) {
        button.setEnabled(enable);
    }
}
