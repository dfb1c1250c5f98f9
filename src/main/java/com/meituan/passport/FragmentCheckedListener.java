/*
 * Passes each checked-state change of a compound button to the fragment's handleCheckedChange,
 * tagged with the key given at construction, so one fragment can tell its buttons apart.
 */
package com.meituan.passport;

import android.widget.CompoundButton;

public final class FragmentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BasePassportFragment fragment;
    public final String key;

    public FragmentCheckedListener(BasePassportFragment basePassportFragment, String str) {
        this.fragment = basePassportFragment;
        this.key = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        BasePassportFragment basePassportFragment = this.fragment;
        String str = this.key;
        int i = BasePassportFragment.staticFlag;
        basePassportFragment.handleCheckedChange(str, z);
    }
}
