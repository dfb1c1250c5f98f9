/*
 * Keeps the dynamic login form's submit button in step with its two inputs. Each controller
 * instance owns one input slot by mode, records that input's state on the fragment, and combines
 * it with the other slot's last stored state.
 */
package com.meituan.passport;

import com.meituan.passport.module.IPassportEnableControler;

public final class SubmitEnableController implements IPassportEnableControler {

    /**
     * 0 selects the first input; any other value selects the second.
     */
    public final int mode;
    public final DynamicLoginFragment fragment;

    // The submit button is enabled only when both inputs report enabled.
    @Override
    public final void enable(boolean isEnable) {
        switch (mode) {
            case 0: {
                DynamicLoginFragment dynamicLoginFragment = this.fragment;
                // Stored even when callbacks is null, so the next call from either input still
                // combines current states.
                dynamicLoginFragment.firstInputEnabled = isEnable;
                DynamicLoginFragment.Callbacks callbacks = dynamicLoginFragment.callbacks;
                if (callbacks != null) {
                    // Example: second input stored false, first now true gives false; a later
                    // mode-1 call with true then gives true.
                    callbacks.enableSubmitButton(isEnable && dynamicLoginFragment.secondInputEnabled);
                    return;
                }
                return;
            }
            default: {
                DynamicLoginFragment dynamicLoginFragment = this.fragment;
                dynamicLoginFragment.secondInputEnabled = isEnable;
                DynamicLoginFragment.Callbacks callbacks = dynamicLoginFragment.callbacks;
                if (callbacks != null) {
                    callbacks.enableSubmitButton(dynamicLoginFragment.firstInputEnabled && isEnable);
                    return;
                }
                return;
            }
        }
    }

    public SubmitEnableController(DynamicLoginFragment dynamicLoginFragment, int i) {
        this.mode = i;
        this.fragment = dynamicLoginFragment;
    }
}
